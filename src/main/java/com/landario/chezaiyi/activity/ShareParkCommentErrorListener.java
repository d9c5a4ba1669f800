package com.landario.chezaiyi.activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;

/**
 * A comment that fails to post closes its dialog and tells the user; the input keeps the text.
 */
class ShareParkCommentErrorListener implements Response.ErrorListener {
    final ShareParkDetailActivity activity;

    private final ProgressDialog dialog;

    ShareParkCommentErrorListener(ShareParkDetailActivity shareParkDetailActivity, ProgressDialog progressDialog) {
        activity = shareParkDetailActivity;
        dialog = progressDialog;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        dialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
}
