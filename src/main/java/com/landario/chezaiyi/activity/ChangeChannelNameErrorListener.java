/*
 * Volley error callback that keeps a SearchUserActivity it never reads; the VolleyError is neither
 * logged nor shown.
 */
package com.landario.chezaiyi.activity;

class ChangeChannelNameErrorListener implements
        com.android.volley.Response.ErrorListener {

    final SearchUserActivity activity;

    ChangeChannelNameErrorListener(SearchUserActivity searchuseractivity) {
        activity = searchuseractivity;
    }

    /**
     * Errors are ignored: no toast is shown, and the screen stays open.
     */
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
