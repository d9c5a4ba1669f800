/*
 * The raw AsyncTask callbacks cast their arguments and forward to typed helpers: onPreExecute
 * shows the dialog, doInBackground runs clearCacheInBackground, and onPostExecute runs
 * onCacheCleared, which resets the size label and dismisses the dialog.
 */
package com.landario.chezaiyi.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;

/**
 * Clears the chat conversation for each id in activity.groupIds and deletes the alarms directory off
 * the UI thread, with a progress dialog shown meanwhile.
 */
class ClearCacheTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final SettingActivity activity;

    ClearCacheTask(SettingActivity settingActivity) {
        activity = settingActivity;
    }


    protected String clearCacheInBackground(File[] dirs) {
        for (int i = 0; i < activity.groupIds.size(); i++) {
            EMChatManager.getInstance().clearConversation((String) activity.groupIds.get(i));
        }
        // This deletion starts only after every conversation in groupIds has been cleared.
        activity.deleteFile(FileUtils.getAlarmsDir(activity), true);
        return null;
    }


    protected void onCacheCleared(String result) {
        super.onPostExecute(result);
        // The label is set straight to 0KB rather than measured again; this runs on the UI thread.
        activity.cacheSizeText.setText("0KB");
        progressDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return clearCacheInBackground((File[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCacheCleared((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is only created here, so onCacheCleared depends on AsyncTask calling
        // onPreExecute first.
        progressDialog = new ProgressDialog(activity);
        progressDialog.show();
    }

}
