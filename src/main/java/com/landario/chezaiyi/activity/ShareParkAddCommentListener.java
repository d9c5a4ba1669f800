/*
 * Volley success callback for posting a comment on ShareParkDetailActivity. onResponse casts the
 * reply to String. parseAddCommentResult then closes the progress dialog and reads errcode and
 * msg. On success it calls onRefresh with the activity's refreshLayout to reload the list.
 */
package com.landario.chezaiyi.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a new comment on the detail screen. Errcode "0" reloads the comments as a
 * refresh.
 */
class ShareParkAddCommentListener implements Response.Listener {
    final ShareParkDetailActivity activity;

    private final ProgressDialog dialog;

    ShareParkAddCommentListener(ShareParkDetailActivity shareParkDetailActivity, ProgressDialog progressDialog) {
        activity = shareParkDetailActivity;
        dialog = progressDialog;
    }

    @Override
    public void onResponse(Object obj) {
        parseAddCommentResult((String) obj);
    }

    public void parseAddCommentResult(String s) {
        try {
            // Dismissed before parsing, so the dialog closes even when the reply is not valid
            // JSON.
            dialog.dismiss();
            JSONObject obj = new JSONObject(s);
            String errCode = obj.optString("errcode");
            // A missing msg still produces a toast, just with blank text.
            String msg = obj.optString("msg");
            // errcode is compared as text; a numeric 0 in the JSON also matches, because optString
            // converts it.
            if ("0".equals(errCode)) {
                activity.onRefresh(activity.refreshLayout);
            }
            // The server "msg" is shown whether or not the comment was posted.
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
