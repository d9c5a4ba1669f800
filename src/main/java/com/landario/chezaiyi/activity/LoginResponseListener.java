/*
 * Handles the Volley reply to a login request. parseLoginResult toasts the server's msg for every
 * parsed reply. On errcode "0" it saves the body through saveUserInfo and starts the chat login
 * service with the activity's huanXinId and encryptedPwd. It then opens MainActivity and finishes
 * the login screen.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import com.landario.chezaiyi.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements com.android.volley.Response.Listener {
	final LoginActivity activity;

	LoginResponseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		parseLoginResult((String) response);
	}

	public void parseLoginResult(String jsonStr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);

			String errcode = jsonObject.optString("errcode");

			String msg = jsonObject.optString("msg");

			JSONObject body = jsonObject.optJSONObject("body");

			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			// Any other errcode stops after the toast, leaving the user on the login screen.
			if (errcode.equals("0")) {

				activity.saveUserInfo(body);

				// 登录环信
				activity.startLoginService(activity.huanXinId,
						activity.encryptedPwd);

				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
