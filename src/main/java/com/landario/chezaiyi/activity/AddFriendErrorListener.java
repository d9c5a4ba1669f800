package com.landario.chezaiyi.activity;

class AddFriendErrorListener implements
        com.android.volley.u {

    final SearchUserActivity activity;

    AddFriendErrorListener(SearchUserActivity searchuseractivity) {
        activity = searchuseractivity;
    }

    /**
     * Errors are ignored: no toast is shown, and the screen stays open.
     */
    public void a(com.android.volley.aa error) {
    }
}
