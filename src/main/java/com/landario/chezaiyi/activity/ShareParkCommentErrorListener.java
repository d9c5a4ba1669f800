package com.landario.chezaiyi.activity;
import com.android.volley.Response;

/**
 * Keeps the detail screen, but the overridden method ignores the error it gets.
 */
class ShareParkCommentErrorListener implements Response.ErrorListener {
    final ShareParkDetailActivity activity;

    ShareParkCommentErrorListener(ShareParkDetailActivity shareParkDetailActivity) {
        activity = shareParkDetailActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
