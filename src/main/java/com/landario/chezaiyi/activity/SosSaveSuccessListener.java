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
    public void onResponse(Object obj) {
        parseSosSave((String) obj);
    }

    public void parseSosSave(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.optString("errcode");
            // Only errcode "0" closes the screen. Any other code leaves it open without a message.
            if ("0".equals(s1)) {
                // finish only schedules closing, so the activity can still serve as the toast's
                // context.
                activity.finish();
                Toast.makeText(activity, activity.getResources().getString(R.string.success), 0).show();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
