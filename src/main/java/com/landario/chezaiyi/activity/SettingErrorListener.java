/*
 * Receives Volley errors for the settings screen's requests and ignores them, so a failed request
 * changes nothing shown.
 */
package com.landario.chezaiyi.activity;
import com.android.volley.Response;

class SettingErrorListener implements Response.ErrorListener {
    final SettingActivity activity;

    SettingErrorListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
