/*
 * Handles the reply to a phone code request. Errcode "0" restarts the screen's countdown handler,
 * and any other errcode toasts the server's msg. A reply that is not JSON is only logged.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码请求返回
 */
class PhoneCodeResponseListener implements Response.Listener<String>{

	final PersonalPhoneSet activity;

	PhoneCodeResponseListener(PersonalPhoneSet personalPhoneSet) {
		this.activity = personalPhoneSet;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// 返回成功
			if ("0".equals(jsonObject.optString("errcode"))) {
				// Pending ticks are removed before the first new one is sent, so a repeat request
				// restarts the count rather than running two chains at double speed.
				activity.handler.removeMessages(1);
				Toast.makeText(activity,
						activity.getResources().getString(R.string.toast_send_code),
						Toast.LENGTH_SHORT).show();
				activity.handler.sendEmptyMessage(1);
			} else {
				String msg = jsonObject.optString("msg");
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
