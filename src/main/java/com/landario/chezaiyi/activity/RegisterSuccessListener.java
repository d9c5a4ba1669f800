/*
 * Handles the registration reply for RegistActivity. On errcode "0" it shows a success toast and
 * opens LoginActivity; any other code shows the server's msg. Malformed JSON is only printed.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSuccessListener implements com.android.volley.Response.Listener {

	final RegistActivity activity;

	RegisterSuccessListener(RegistActivity registactivity) {
		activity = registactivity;
	}

	@Override
	public void onResponse(Object obj) {
		parseRegisterResult((String) obj);
	}

	public void parseRegisterResult(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String errcode = jsonObject.optString("errcode");
			if ("0".equals(errcode)) {
				Toast.makeText(activity, activity.getResources().getString(com.landario.chezaiyi.R.string.success), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(activity, com.landario.chezaiyi.activity.LoginActivity.class);
				// RegistActivity is not finished here, so it remains under LoginActivity in the
				// back stack.
				activity.startActivity(intent);
			} else {
				// Read only on failure; a missing msg gives an empty toast.
				String msg = jsonObject.optString("msg");
				// Server errors use a long toast, so they stay visible longer than the short ones.
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}
}
