package com.landario.chezaiyi.activity;

import com.android.volley.aa;
import com.android.volley.u;

/**
 * Keeps the detail screen, but the overridden method ignores the error it gets.
 */
class ShareParkDetailErrorListener implements u {
    final ShareParkDetailActivity activity;

    ShareParkDetailErrorListener(ShareParkDetailActivity shareParkDetailActivity) {
        activity = shareParkDetailActivity;
    }

    @Override
    public void a(aa error) {

    }
}
