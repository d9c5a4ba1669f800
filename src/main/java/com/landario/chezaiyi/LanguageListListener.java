/*
 * Parses the language-list response into the activity's items list, with one single-entry map per
 * language.
 */
package com.landario.chezaiyi;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LanguageListListener implements Response.Listener {
    final LanChangeActivity activity;

    LanguageListListener(final LanChangeActivity lanChangeActivity) {
        activity = lanChangeActivity;
    }

    @Override
    public void onResponse(Object response) {
        parseLanguages((String)response);
    }

    public void parseLanguages(String json) {
        try {
            // The languages are the elements of the top-level "body" array.
            JSONArray array = new JSONObject(json).getJSONArray("body");
            int i = 0;
            while (i < array.length()) {
                JSONObject object = array.getJSONObject(i);
                // A fresh map is made for each element, so after the loop activity.params refers
                // to the last one.
                activity.params = new HashMap();

                {
                    // getString throws when code_desc is missing. The catch then ends parsing, and
                    // rows added so far stay in items.
                    String code_desc = object.getString("code_desc");
                    activity.params.put("code_desc", code_desc);
                    activity.items.add(activity.params);
                    activity.listView.setAdapter(activity.adapter);
                }

                i++;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
