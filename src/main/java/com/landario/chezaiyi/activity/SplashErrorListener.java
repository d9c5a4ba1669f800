package com.landario.chezaiyi.activity;

import com.android.volley.aa;
import com.android.volley.u;

/**
 * Keeps the splash screen, but the overridden method ignores the error it gets.
 */
class SplashErrorListener implements u {
    final SplashActivity activity;

    SplashErrorListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void a(aa error) {

    }
}
