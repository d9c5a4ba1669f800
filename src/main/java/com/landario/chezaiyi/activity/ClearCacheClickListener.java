/*
 * Dialog click handler for SettingActivity that starts a ClearCacheTask, passing the directory
 * from FileUtils.getAlarmsDir as the single argument to execute.
 */
package com.landario.chezaiyi.activity;

import android.content.DialogInterface;

import com.landario.chezaiyi.util.FileUtils;

import java.io.File;

class ClearCacheClickListener implements android.content.DialogInterface.OnClickListener {

    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
    	new ClearCacheTask(activity).execute(new File[]{new File(FileUtils.getAlarmsDir(activity))});
    }
}
