/*
 * Dialog click handler for SettingActivity whose onClick body is empty, so the button press runs
 * no code here.
 */
package com.landario.chezaiyi.activity;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    final SettingActivity activity;

    DismissClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
