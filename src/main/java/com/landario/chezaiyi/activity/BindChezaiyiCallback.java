package com.landario.chezaiyi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the bind reply. On errcode 0 it stores the device login and closes the screen; otherwise
 * it toasts the server msg.
 */
class BindChezaiyiCallback extends com.lidroid.xutils.d.a.d {

	final BindChezaiyi activity;

	private final ProgressDialog dialog;

	BindChezaiyiCallback(BindChezaiyi activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void a(com.lidroid.xutils.d.h responseInfo) {
		String response = (String) responseInfo.a;
		try {
			JSONObject json = new JSONObject(response);
			String msg = json.optString("msg");
			String errcode = json.optString("errcode");
			// Dismissed before the errcode check so the dialog closes on both success and
			// server-reported failure. A JSON parse error leaves it showing.
			dialog.dismiss();
			if ("0".equals(errcode)) {
				// The body object must be present when errcode is 0.
				JSONObject body = json.optJSONObject("body");
				String huaixing = body.optString("huaixing");
				SharedPreferences prefs = activity.getSharedPreferences(
						activity.carFileName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("tachhuanxin", huaixing);
				editor.putString("tachid", activity.mid);
				editor.putString("tachpwd", activity.password);
				editor.commit();
				Toast.makeText(activity,
						activity.getResources().getString(R.string.toast_bind_success),
						Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(com.lidroid.xutils.c.b_2 error, String msg) {
	}

}
