/*
 * Volley error callback that keeps a SearchUserActivity reference it never reads; the VolleyError,
 * with any status it holds, is discarded unlogged.
 */
package com.landario.chezaiyi.activity;

class ChangeChannelInfoErrorListener implements
        com.android.volley.Response.ErrorListener {

    final SearchUserActivity activity;

    ChangeChannelInfoErrorListener(SearchUserActivity searchuseractivity) {
        activity = searchuseractivity;
    }

    /**
     * Errors are ignored: no toast is shown, and the screen stays open.
     */
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
