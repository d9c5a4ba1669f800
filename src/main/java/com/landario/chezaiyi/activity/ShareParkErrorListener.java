package com.landario.chezaiyi.activity;
import com.android.volley.Response;

/**
 * Keeps the share-park screen, but the overridden method ignores the error it gets.
 */
class ShareParkErrorListener implements Response.ErrorListener {
    final ShareParkActivity activity;

    ShareParkErrorListener(ShareParkActivity shareParkActivity) {
        activity = shareParkActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
