package com.landario.chezaiyi;
import com.android.volley.Response;

/**
 * Volley error callback for the single-video request, holding the upload service that issued it.
 */
class UploadErrorListener implements Response.ErrorListener {
    final UpLoadService service;

    UploadErrorListener(final UpLoadService upLoadService) {
        service = upLoadService;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
