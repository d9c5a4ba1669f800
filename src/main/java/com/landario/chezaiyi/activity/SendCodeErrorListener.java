package com.landario.chezaiyi.activity;

class SendCodeErrorListener implements
        com.android.volley.u {

    final RegistActivity activity;

    SendCodeErrorListener(RegistActivity registactivity) {
        activity = registactivity;
    }

    /**
     * Request errors are ignored: no message is shown and nothing changes.
     */
    public void a(com.android.volley.aa error) {
    }
}
