/*
 * Reports the verification code request result for RegistActivity as a short toast: the
 * toast_send_code string on errcode "0", otherwise the server's msg.
 */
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

    public void parseSendCode(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optString yields an empty string when errcode is missing, which takes the msg
            // branch.
            String errcode = jsonObject.optString("errcode");
            if ("0".equals(errcode)) {
                Toast.makeText(activity, activity.getResources().getString(com.landario.chezaiyi.R.string.toast_send_code), Toast.LENGTH_SHORT).show();
            } else {
                String msg = jsonObject.optString("msg");
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
