package com.landario.chezaiyi;
import com.android.volley.Response;

/**
 * Volley error callback for the video-list request, holding the upload service that issued it.
 */
class VideoListErrorListener implements Response.ErrorListener {
    final UpLoadService service;

    VideoListErrorListener(final UpLoadService upLoadService) {
        service = upLoadService;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {


    }
}
