package com.landario.chezaiyi;

import com.android.volley.aa;
import com.android.volley.u;

class VideoListErrorListener implements u {
    final UpLoadService service;

    VideoListErrorListener(final UpLoadService upLoadService) {
        service = upLoadService;
    }

    /**
     * Failures are ignored, so nothing is downloaded and videoPaths stays empty.
     */
    @Override
    public void a(aa error) {


    }
}
