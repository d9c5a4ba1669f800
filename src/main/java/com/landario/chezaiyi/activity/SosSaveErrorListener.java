/*
 * Error callback for the SOS contact save; its empty body keeps SOSSeting open with no feedback.
 */
package com.landario.chezaiyi.activity;

class SosSaveErrorListener implements
        com.android.volley.Response.ErrorListener {

    final SOSSeting activity;

    SosSaveErrorListener(SOSSeting sossetings) {
        activity = sossetings;
    }

    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
