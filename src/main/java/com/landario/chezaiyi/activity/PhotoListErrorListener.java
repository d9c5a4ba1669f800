package com.landario.chezaiyi.activity;

class PhotoListErrorListener implements
        com.android.volley.u {

    final ScanPhotoActivity activity;

    PhotoListErrorListener(ScanPhotoActivity scanphotoactivity) {
        activity = scanphotoactivity;
    }

    /**
     * Errors are ignored, and setupPager is not called on this path.
     */
    public void a(com.android.volley.aa error) {
    }
}
