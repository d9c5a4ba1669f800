/*
 * Receives Volley errors for the splash activity's requests and does nothing with them, so the
 * splash flow goes on unchanged.
 */
package com.landario.chezaiyi.activity;
import com.android.volley.Response;

class SplashErrorListener implements Response.ErrorListener {
    final SplashActivity activity;

    SplashErrorListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
