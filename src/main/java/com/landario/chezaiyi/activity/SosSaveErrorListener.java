package com.landario.chezaiyi.activity;

class SosSaveErrorListener implements
        com.android.volley.u {

    final SOSSeting activity;

    SosSaveErrorListener(SOSSeting sossetings) {
        activity = sossetings;
    }

    /**
     * Save errors are ignored; the screen stays open with no message.
     */
    public void a(com.android.volley.aa error) {
    }
}
