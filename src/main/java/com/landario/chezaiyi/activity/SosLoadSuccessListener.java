/*
 * Fills SOSSeting's two emergency contact forms from the load reply. On errcode "0" it reads the
 * name, phone and email for contacts 1 and 2 from body and puts each into its EditText. Other
 * codes and malformed JSON leave the fields as they were.
 */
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
    public void onResponse(Object response) {
        parseSosLoad((String) response);
    }

    public void parseSosLoad(String response) {
        try {
            JSONObject jsonobject = new JSONObject(response);
            String errcode = jsonobject.optString("errcode");
            if ("0".equals(errcode)) {
                // getJSONObject throws when body is absent, so no field is touched rather than
                // only some being filled.
                JSONObject body = jsonobject.getJSONObject("body");
                // optString gives an empty string for a missing key, so that field is set to empty
                // text.
                String firstMail = body.optString("u_sos_email1");
                String secondMail = body.optString("u_sos_email2");
                String firstPhone = body.optString("u_sos_phone1");
                String secondPhone = body.optString("u_sos_phone2");
                String firstName = body.optString("u_sos_name1");
                String secondName = body.optString("u_sos_name2");
                activity.firstContactMailEt.setText(firstMail);
                activity.firstContactPhoneEt.setText(firstPhone);
                activity.firstContactNameEt.setText(firstName);
                activity.secondContactMailEt.setText(secondMail);
                activity.secondContactPhoneEt.setText(secondPhone);
                activity.secondContactNameEt.setText(secondName);
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
