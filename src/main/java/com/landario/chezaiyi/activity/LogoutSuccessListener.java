package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;

class LogoutSuccessListener implements
        com.android.volley.Response.Listener {

    final SettingActivity activity;
    private final SharedPreferences.Editor editor;

    LogoutSuccessListener(SettingActivity settingactivity, SharedPreferences.Editor editor1) {
        activity = settingactivity;
        editor = editor1;
    }

    @Override
    public void onResponse(Object obj) {
        logout((String) obj);
    }

    public void logout(String s) {
        // Close every other open activity before returning to the login screen
        for (int i = 0; i < MyApplication.cachedList.size(); i++) {
            // Null entries and this activity are skipped. This one is finished last, after
            // LoginActivity is started.
            if (MyApplication.cachedList.get(i) != null && MyApplication.cachedList.get(i) != activity) {
                ((Activity) MyApplication.cachedList.get(i)).finish();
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
