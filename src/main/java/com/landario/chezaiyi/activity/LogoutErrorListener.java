/*
 * Error callback for the logout request from SettingActivity; its empty body leaves the user on
 * the settings screen.
 */
package com.landario.chezaiyi.activity;

class LogoutErrorListener implements
        com.android.volley.Response.ErrorListener {

    final SettingActivity activity;

    LogoutErrorListener(SettingActivity settingactivity) {
        activity = settingactivity;
    }

    public void onErrorResponse(com.android.volley.VolleyError error) {
    }

}
