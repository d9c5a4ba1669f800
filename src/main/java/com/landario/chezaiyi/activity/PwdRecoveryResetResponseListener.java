/*
 * Handles the reply to a password reset. Errcode "0" stores the activity's newPassword in the
 * private "user" preferences under "userPwd", shows a long success toast and closes the screen.
 * Any other errcode shows the server's msg as a long toast, and the screen stays open.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码请求返回
 *
 */
class PwdRecoveryResetResponseListener implements
		Response.Listener<String> {

	final PwdrecoveryActivity activity;

	PwdRecoveryResetResponseListener(PwdrecoveryActivity pwdrecoveryActivity) {
		this.activity = pwdrecoveryActivity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String errcode = jsonObject.optString("errcode");
			String msg = jsonObject.optString("msg");
			if ("0".equals(errcode)) {

				SharedPreferences sharePreferences = activity
						.getSharedPreferences("user", Activity.MODE_PRIVATE);
				Editor editor = sharePreferences.edit();
				// newPassword is read when the reply arrives, so it must still hold the value that
				// was submitted.
				editor.putString("userPwd", activity.newPassword);
				// commit writes synchronously, so the password is stored before the screen
				// finishes.
				editor.commit();

				Toast.makeText(activity, activity.getResources().getString(R.string.success),
						Toast.LENGTH_LONG).show();
				activity.finish();
			} else {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
