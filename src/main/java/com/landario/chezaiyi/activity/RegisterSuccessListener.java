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

	public void parseRegisterResult(String s) {
		try {
			JSONObject jsonobject = new JSONObject(s);
			String s1 = jsonobject.optString("errcode");
			// On success the login screen opens while this activity stays on the back stack.
			if ("0".equals(s1)) {
				Toast.makeText(activity, activity.getResources().getString(com.landario.chezaiyi.R.string.success), 0).show();
				Intent intent = new Intent();
				intent.setClass(activity, com.landario.chezaiyi.activity.LoginActivity.class);
				activity.startActivity(intent);
			} else {
				String s2 = jsonobject.optString("msg");
				// Duration 1 is Toast.LENGTH_LONG, so server errors stay visible longer than the 0
				// (short) toasts.
				Toast.makeText(activity, s2, 1).show();
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}
}
