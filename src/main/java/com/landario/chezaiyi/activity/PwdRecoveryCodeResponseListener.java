/*
 * Handles the reply to a recovery code request. Errcode "0" restarts the screen's
 * countdownHandler, and any other errcode toasts the server's msg. A reply that is not JSON is
 * only logged.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码请求返回
 * 
 */
class PwdRecoveryCodeResponseListener implements Response.Listener<String> {

	final PwdrecoveryActivity activity;

	PwdRecoveryCodeResponseListener(PwdrecoveryActivity pwdrecoveryActivity) {
		this.activity = pwdrecoveryActivity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if ("0".equals(jsonObject.optString("errcode"))) {
				// Queued ticks are removed before the first new one is sent, so a repeat request
				// restarts the count instead of running two one-second chains together.
				activity.countdownHandler.removeMessages(1);
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_send_code), Toast.LENGTH_SHORT).show();
				activity.countdownHandler.sendEmptyMessage(1);
			} else {
				String msg = jsonObject.optString("msg");
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
