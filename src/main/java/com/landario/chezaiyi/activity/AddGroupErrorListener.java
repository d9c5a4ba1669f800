/*
 * Error callback for the join request built in AddGroupTask; its empty body leaves the screen
 * unchanged when the request fails.
 */
package com.landario.chezaiyi.activity;

class AddGroupErrorListener implements
        com.android.volley.Response.ErrorListener {

    final AddGroupTask task;

    AddGroupErrorListener(AddGroupTask addgrouptask) {
        task = addgrouptask;
    }

    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
