package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.model.ServerData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoListSuccessListener implements
        com.android.volley.Response.Listener {

    final ScanPhotoActivity activity;

    PhotoListSuccessListener(ScanPhotoActivity scanphotoactivity) {
        activity = scanphotoactivity;
    }

    @Override
    public void onResponse(Object obj) {
        parsePhotoList((String) obj);
    }


    public void parsePhotoList(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.optString("errcode");
            if ("0".equals(s1)) {
                JSONArray jsonarray = jsonobject.optJSONArray("body");
                // Entries are appended to activity.photos, never replacing them, so each call adds
                // to what is already there.
                for (int i = 0; i < jsonarray.length(); i++) {
                    ServerData serverdata = new ServerData();
                    JSONObject jsonobject1 = jsonarray.optJSONObject(i);
                    String s2 = jsonobject1.optString("image_path");
                    String s3 = jsonobject1.optString("lat");
                    String s4 = jsonobject1.optString("lan");
                    serverdata.name = s2;
                    serverdata.phone = s3;
                    serverdata.address = s4;
                    activity.photos.add(serverdata);
                }

            }
            // Runs for any errcode, so the pager is set up even when nothing was added.
            activity.setupPager();
        } catch (JSONException jsonexception) {
            // Malformed JSON is only logged, and setupPager is not called.
            jsonexception.printStackTrace();
        }
    }
}
