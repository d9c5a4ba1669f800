package com.landario.chezaiyi.activity;

import com.android.volley.aa;
import com.android.volley.u;

/**
 * Keeps the detail screen, but the overridden method ignores the error it gets.
 */
class ShareParkCommentErrorListener implements u {
    final ShareParkDetailActivity activity;

    ShareParkCommentErrorListener(ShareParkDetailActivity shareParkDetailActivity) {
        activity = shareParkDetailActivity;
    }

    @Override
    public void a(aa error) {

    }
}
