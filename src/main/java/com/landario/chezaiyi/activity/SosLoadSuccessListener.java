package com.landario.chezaiyi.activity;

import org.json.JSONException;
import org.json.JSONObject;

class SosLoadSuccessListener implements
        com.android.volley.Response.Listener {

    final SOSSeting activity;

    SosLoadSuccessListener(SOSSeting sossetings) {
        activity = sossetings;
    }

    @Override
    public void onResponse(Object obj) {
        parseSosLoad((String) obj);
    }

    public void parseSosLoad(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.optString("errcode");
            // A non-zero errcode leaves the fields as they were.
            if ("0".equals(s1)) {
                // A missing body throws JSONException, which is caught, leaving every field
                // unchanged.
                JSONObject jsonobject1 = jsonobject.getJSONObject("body");
                // Suffix 1 fills the first contact's fields and suffix 2 the second's. optString
                // keeps a missing key from aborting the rest.
                String s2 = jsonobject1.optString("u_sos_email1");
                String s3 = jsonobject1.optString("u_sos_email2");
                String s4 = jsonobject1.optString("u_sos_phone1");
                String s5 = jsonobject1.optString("u_sos_phone2");
                String s6 = jsonobject1.optString("u_sos_name1");
                String s7 = jsonobject1.optString("u_sos_name2");
                activity.firstContactMailEt.setText(s2);
                activity.firstContactPhoneEt.setText(s4);
                activity.firstContactNameEt.setText(s6);
                activity.secondContactMailEt.setText(s3);
                activity.secondContactPhoneEt.setText(s5);
                activity.secondContactNameEt.setText(s7);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
