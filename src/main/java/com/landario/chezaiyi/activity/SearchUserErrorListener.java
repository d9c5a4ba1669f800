package com.landario.chezaiyi.activity;

class SearchUserErrorListener implements
        com.android.volley.u {

    final SearchUserActivity activity;

    SearchUserErrorListener(SearchUserActivity searchuseractivity) {
        activity = searchuseractivity;
    }

    /**
     * Search errors are ignored; the user sees no message.
     */
    public void a(com.android.volley.aa error) {
    }
}
