/*
 * Error callback for the verification code request from RegistActivity; its empty body means a
 * failed send shows no toast.
 */
package com.landario.chezaiyi.activity;

class SendCodeErrorListener implements
        com.android.volley.Response.ErrorListener {

    final RegistActivity activity;

    SendCodeErrorListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
