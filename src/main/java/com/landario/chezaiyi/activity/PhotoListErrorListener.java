/*
 * Error callback for ScanPhotoActivity's photo list request; with an empty body, setupPager is not
 * called after a failure.
 */
package com.landario.chezaiyi.activity;

class PhotoListErrorListener implements
        com.android.volley.Response.ErrorListener {

    final ScanPhotoActivity activity;

    PhotoListErrorListener(ScanPhotoActivity scanphotoactivity) {
        activity = scanphotoactivity;
    }

    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
