/*
 * Turns the photo list reply into AlbumPhoto objects appended to ScanPhotoActivity.photos, then
 * asks the activity to build its pager. Each body entry supplies image_path, lat and lan, stored
 * as imagePath, lat and lon.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.model.AlbumPhoto;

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


    public void parsePhotoList(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            String errcode = jsonobject.optString("errcode");
            if ("0".equals(errcode)) {
                JSONArray jsonarray = jsonobject.optJSONArray("body");
                for (int i = 0; i < jsonarray.length(); i++) {
                    AlbumPhoto photo = new AlbumPhoto();
                    JSONObject photoJson = jsonarray.optJSONObject(i);
                    String imagePath = photoJson.optString("image_path");
                    String lat = photoJson.optString("lat");
                    String lon = photoJson.optString("lan");
                    photo.imagePath = imagePath;
                    photo.lat = lat;
                    photo.lon = lon;
                    // Entries are appended, not replaced, so photos already in the list stay ahead
                    // of these.
                    activity.photos.add(photo);
                }

            }
            // Runs for any errcode, so the pager is built even when the server reports an error,
            // from whatever the list already holds.
            activity.setupPager();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
