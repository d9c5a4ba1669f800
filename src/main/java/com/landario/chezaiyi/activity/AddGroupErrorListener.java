package com.landario.chezaiyi.activity;

class AddGroupErrorListener implements
        com.android.volley.u {

    final AddGroupTask task;

    AddGroupErrorListener(AddGroupTask addgrouptask) {
        task = addgrouptask;
    }

    /**
     * Join errors are ignored: no toast is shown and the screen stays open.
     */
    public void a(com.android.volley.aa error) {
    }
}
