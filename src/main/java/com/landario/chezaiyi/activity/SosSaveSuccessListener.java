/*
 * On errcode "0" from the SOS contact save, closes SOSSeting and shows a success toast. Other
 * codes do nothing and leave the form open.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

class SosSaveSuccessListener implements
        com.android.volley.Response.Listener {

    final SOSSeting activity;

    SosSaveSuccessListener(SOSSeting sossetings) {
        activity = sossetings;
    }

    @Override
    public void onResponse(Object response) {
        parseSosSave((String) response);
    }

    public void parseSosSave(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            String errcode = jsonobject.optString("errcode");
            if ("0".equals(errcode)) {
                // The toast is built after this call; finish only schedules the close, so the
                // activity still serves as its Context here.
                activity.finish();
                Toast.makeText(activity, activity.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
