/*
 * Error callback for the SOS contact load in SOSSeting; its empty body leaves the fields
 * unchanged.
 */
package com.landario.chezaiyi.activity;

class SosLoadErrorListener implements
        com.android.volley.Response.ErrorListener {

    final SOSSeting activity;

    SosLoadErrorListener(SOSSeting sossetings) {
        activity = sossetings;
    }

    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
