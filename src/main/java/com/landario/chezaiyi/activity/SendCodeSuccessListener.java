package com.landario.chezaiyi.activity;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeSuccessListener implements
        com.android.volley.Response.Listener {

    final RegistActivity activity;

    SendCodeSuccessListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    @Override
    public void onResponse(Object obj) {
        parseSendCode((String) obj);
    }

    public void parseSendCode(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.optString("errcode");
            // Only errcode "0" counts as sent. Any other or missing code shows the server's msg
            // instead.
            if ("0".equals(s1)) {
                Toast.makeText(activity, activity.getResources().getString(com.landario.chezaiyi.R.string.toast_send_code), 0).show();
            } else {
                String s2 = jsonobject.optString("msg");
                Toast.makeText(activity, s2, 0).show();
            }
        } catch (JSONException jsonexception) {
            // Malformed JSON is only logged; the user sees no message.
            jsonexception.printStackTrace();
        }
    }
}
