package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.content.SharedPreferences;

import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;

class LogoutSuccessListener implements
        com.android.volley.Response.Listener {

    final SettingActivity activity;
    private final SharedPreferences.Editor editor;

    LogoutSuccessListener(SettingActivity settingactivity, SharedPreferences.Editor editor) {
        activity = settingactivity;
        this.editor = editor;
    }

    @Override
    public void onResponse(Object response) {
        logout((String) response);
    }

    public void logout(String response) {
        // Close every other open activity before returning to the login screen
        for (int i = 0; i < MyApplication.cachedList.size(); i++) {
            // Null entries and this activity are skipped. This one is finished last, after
            // LoginActivity is started.
            if (MyApplication.cachedList.get(i) != null && MyApplication.cachedList.get(i) != activity) {
                MyApplication.cachedList.get(i).finish();
            }
        }
        // A null value removes userid and the selected car. commit writes synchronously, so the
        // removal is stored before LoginActivity starts.
        editor.putString("userid", null);
        editor.putString("selectcarid", null);
        AppConstants.currentCarFile = null;
        editor.commit();
        Intent intent = new Intent(activity, com.landario.chezaiyi.activity.LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
