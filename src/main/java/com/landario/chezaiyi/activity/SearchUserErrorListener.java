/*
 * Error callback for SearchUserActivity's user lookup; its empty body shows no message after a
 * failed lookup.
 */
package com.landario.chezaiyi.activity;

class SearchUserErrorListener implements
        com.android.volley.Response.ErrorListener {

    final SearchUserActivity activity;

    SearchUserErrorListener(SearchUserActivity searchuseractivity) {
        activity = searchuseractivity;
    }

    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
