/*
 * Parses a Volley string reply and appends the groupid of each entry in its "body" array to the
 * list given at construction.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;

import java.util.List;

class GroupIdResponseListener implements Response.Listener {
    private final List groupIds;
    final SettingActivity activity;


    GroupIdResponseListener(SettingActivity settingActivity, List list) {
        activity = settingActivity;
        groupIds = list;
    }

    @Override
    public void onResponse(Object obj) {
        parseGroupIds((String) obj);

    }

    /**
     * An entry without groupid adds the empty string that optString returns. A missing body array
     * throws before anything is added, and a bad entry stops the loop; either way the error is
     * printed and earlier additions stay.
     */
    public void parseGroupIds(String s) {
        try {
            org.json.JSONObject obj = new org.json.JSONObject(s);
            org.json.JSONArray bodyArr = obj.getJSONArray("body");
            for (int i = 0; i < bodyArr.length(); i++) {
                org.json.JSONObject jsonObject = bodyArr.getJSONObject(i);
                String groupId = jsonObject.optString("groupid");
                groupIds.add(groupId);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
