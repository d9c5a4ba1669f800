package com.landario.chezaiyi.activity;

import com.android.volley.aa;
import com.android.volley.u;

/**
 * Keeps the share-park screen, but the overridden method ignores the error it gets.
 */
class ShareParkErrorListener implements u {
    final ShareParkActivity activity;

    ShareParkErrorListener(ShareParkActivity shareParkActivity) {
        activity = shareParkActivity;
    }

    @Override
    public void a(aa error) {
    }
}
