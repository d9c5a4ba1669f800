/*
 * Handles the HTTP reply to a bind request made by BindChezaiyi. The progress dialog is closed
 * first, then the JSON reply is read. On errcode "0", the returned huaixing value and the
 * activity's mid and password are saved to the activity's car preferences file, and then the
 * activity finishes. Any other errcode shows the server's msg. A transport failure or a reply that
 * cannot be parsed shows the network-error text.
 */
package com.landario.chezaiyi.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

class BindChezaiyiCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

	final BindChezaiyi activity;

	private final ProgressDialog dialog;

	BindChezaiyiCallback(BindChezaiyi activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;
		// Dismissed before parsing so the dialog closes on success, server-reported failure and
		// a reply that is not JSON alike.
		dialog.dismiss();
		try {
			JSONObject json = new JSONObject(response);
			String msg = json.optString("msg");
			String errcode = json.optString("errcode");
			// A missing errcode is not equal to "0", so a reply without it takes the failure
			// branch and shows msg.
			if ("0".equals(errcode)) {
				JSONObject body = json.optJSONObject("body");
				String huaixing = body.optString("huaixing");
				SharedPreferences prefs = activity.getSharedPreferences(
						activity.carFileName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("tachhuanxin", huaixing);
				editor.putString("tachid", activity.mid);
				editor.putString("tachpwd", activity.password);
				// commit writes synchronously, so the three values are stored before finish runs.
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
			Toast.makeText(activity, activity.getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
		dialog.dismiss();
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}

}
