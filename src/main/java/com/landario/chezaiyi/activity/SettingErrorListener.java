package com.landario.chezaiyi.activity;

import com.android.volley.aa;
import com.android.volley.u;

/**
 * Keeps the setting screen, but the overridden method ignores the error it gets.
 */
class SettingErrorListener implements u {
    final SettingActivity activity;

    SettingErrorListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void a(aa error) {

    }
}
