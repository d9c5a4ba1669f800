/*
 * Handles the reply to saving a phone number. Success is judged by the msg text, not by errcode.
 * On success, the number is stored in the private "user" preferences under "userPhone", returned
 * to the caller as result 10004, and the screen closes.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存手机号码请求返回
 *
 */
class PhoneSaveResponseListener implements Response.Listener<String>{

	final PersonalPhoneSet activity;

	private final String phone;

	/**
	 * 创建一个新的实例 PhoneSaveResponseListener.
	 */
	PhoneSaveResponseListener(PersonalPhoneSet personalPhoneSet, String phone) {
		this.activity = personalPhoneSet;
		this.phone = phone;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String msg = jsonObject.optString("msg");
			// The msg toast is shown for every parsed reply, success or not.
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			// optString returns an empty string when "msg" is absent, so this comparison cannot
			// throw. Only the exact text "success" counts.
			if (msg.equals("success")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone);
				intent.putExtras(bundle);
				SharedPreferences preferences = activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString("userPhone", phone);
				editor.commit();
				// The caller gets the number under the "phone" key of the intent's extras.
				activity.setResult(10004, intent);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
