/*
 * Volley error callback for the language-list request, tied to the language-change activity that
 * issues it.
 */
package com.landario.chezaiyi;
import com.android.volley.Response;

//语言列表错误监听
class LanguageErrorListener implements Response.ErrorListener {
    final LanChangeActivity activity;

    LanguageErrorListener(final LanChangeActivity lanChangeActivity) {
        activity = lanChangeActivity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
