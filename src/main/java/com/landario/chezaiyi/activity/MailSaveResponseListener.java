/*
 * Handles the reply to saving a mail address. On errcode "0", it toasts success, stores the
 * address in the private "user" preferences under "userEmail", returns it to the caller and closes
 * the screen. Any other errcode toasts the server's msg and the screen stays open.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存邮箱请求返回
 *
 */
class MailSaveResponseListener implements Response.Listener<String>{

	final PersonalMailSet activity;

	private final String mail;

	/**
	 * 创建一个新的实例 MailSaveResponseListener.
	 */
	MailSaveResponseListener(PersonalMailSet personalMailSet, String mail) {
		this.activity = personalMailSet;
		this.mail = mail;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String msg = jsonObject.optString("msg");
			//邮箱保存成功
			if ("0".equals(jsonObject.optString("errcode"))) {
				Toast.makeText(activity,activity.getResources().getString(R.string.success),  Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("mail", mail);
				intent.putExtras(bundle);
				SharedPreferences preferences = activity.getSharedPreferences("user",Activity.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString("userEmail",mail);
				// commit writes synchronously, so the stored address is in place before finish
				// runs.
				editor.commit();
				// The caller receives result code 10005, with the address under the "mail" key of
				// the intent's extras.
				activity.setResult(10005,intent);
				activity.finish();
			} else {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
