package com.landario.chezaiyi.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a delete on the detail screen. Errcode "0" reloads the comments as a
 * refresh.
 */
class ShareParkDeleteListener implements Response.Listener {
    final ShareParkDetailActivity activity;

    private final ProgressDialog dialog;

    ShareParkDeleteListener(ShareParkDetailActivity shareParkDetailActivity, ProgressDialog progressDialog) {
        activity = shareParkDetailActivity;
        dialog = progressDialog;
    }

    @Override
    public void onResponse(Object obj) {
        parseDeleteResult((String) obj);
    }

    public void parseDeleteResult(String s) {
        try {
            // Dismissed before parsing, so the dialog closes even when the reply is not valid
            // JSON.
            dialog.dismiss();
            JSONObject obj = new JSONObject(s);
            String errCode = obj.optString("errcode");
            String msg = obj.optString("msg");
            if ("0".equals(errCode)) {
                activity.onRefresh(activity.refreshLayout);
            }
            // The server "msg" is shown whether or not the delete succeeded.
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
