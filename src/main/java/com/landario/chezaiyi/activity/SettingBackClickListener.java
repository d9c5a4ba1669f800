/*
 * Back button click handler for SettingActivity that forwards the click to onBackPressed, just as
 * the system back key does.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

class SettingBackClickListener implements android.view.View.OnClickListener {

    final SettingActivity activity;

    SettingBackClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    public void onClick(View view) {
        activity.onBackPressed();
    }
}
