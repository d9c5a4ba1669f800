/*
 * Dialog click handler for SettingActivity; onClick has an empty body, so pressing the button runs
 * no code of its own.
 */
package com.landario.chezaiyi.activity;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {

    final SettingActivity activity;

    CancelClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
