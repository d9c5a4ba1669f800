package com.landario.chezaiyi;

import com.android.volley.aa;
import com.android.volley.u;

class UploadErrorListener implements u {
    final UpLoadService service;

    UploadErrorListener(final UpLoadService upLoadService) {
        service = upLoadService;
    }

    /**
     * Failures are ignored, so no video is fetched for that id.
     */
    @Override
    public void a(aa error) {

    }
}
