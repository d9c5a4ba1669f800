/*
 * Dialog click handler that calls SettingActivity.exit on any press, ignoring both the dialog and
 * which button was pressed.
 */
package com.landario.chezaiyi.activity;

import android.content.DialogInterface;

class ExitClickListener implements android.content.DialogInterface.OnClickListener {

    final SettingActivity activity;

    ExitClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    	activity.exit();
    }

}
