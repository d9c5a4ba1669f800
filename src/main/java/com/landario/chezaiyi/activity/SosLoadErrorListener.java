package com.landario.chezaiyi.activity;

class SosLoadErrorListener implements
        com.android.volley.u {

    final SOSSeting activity;

    SosLoadErrorListener(SOSSeting sossetings) {
        activity = sossetings;
    }

    /**
     * Load errors are ignored; the fields keep their current contents.
     */
    public void a(com.android.volley.aa error) {
    }
}
