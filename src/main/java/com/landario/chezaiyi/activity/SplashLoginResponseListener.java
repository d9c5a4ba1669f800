/*
 * Handles SplashActivity's reply: the Volley response is cast to String and parsed as JSON. Any
 * other errcode does nothing, and JSON that fails to parse only prints a stack trace.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class SplashLoginResponseListener implements Response.Listener {
    final SplashActivity activity;

    SplashLoginResponseListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onResponse(Object obj) {
        parseLoginResult((String) obj);
    }


    /**
     * Only errcode "0" saves user info. The body is passed on as read and is null if the reply has
     * no "body" object.
     */
    public void parseLoginResult(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String errCode = obj.optString("errcode");
            obj.optString("msg");
            JSONObject body = obj.optJSONObject("body");
            // optString never returns null, so equals can be called on errCode even when the key
            // is missing.
            if (errCode.equals("0")) {
                activity.saveUserInfo(body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
