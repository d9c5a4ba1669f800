package com.landario.chezaiyi;

import com.android.volley.aa;
import com.android.volley.u;

//语言列表错误监听
class LanguageErrorListener implements u {
    final LanChangeActivity activity;

    LanguageErrorListener(final LanChangeActivity lanChangeActivity) {
        activity = lanChangeActivity;
    }

    /**
     * Errors are ignored, so the language list stays as it was.
     */
    @Override
    public void a(aa error) {

    }
}
