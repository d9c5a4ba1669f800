/*
 * Handles the reply to the add-car request sent by AddCarActivity. Each outcome first dismisses
 * that activity's progress dialog. On errcode "0" it finishes the open PersonalCenterActivity,
 * starts a new one and closes the add screen. Any other errcode shows the server's msg. A network
 * failure or a body that is not JSON shows the network error text.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

// 添加车辆
class AddCarCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {

	/**
	 * Owning screen. Both callbacks dereference its progressDialog, so the dialog must exist
	 * before the request is sent.
	 */
	final AddCarActivity addCarActivity;

	AddCarCallback(AddCarActivity addCarActivity) {
		this.addCarActivity = addCarActivity;
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception, String message) {
		addCarActivity.progressDialog.dismiss();
		Toast.makeText(addCarActivity, addCarActivity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;
		// Closed whatever the reply, so the form can be sent again after an error.
		addCarActivity.progressDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optString turns a numeric 0 into "0" as well. A missing errcode gives "" and so
			// falls to the else branch.
			String errcode = jsonObject.optString("errcode");
			if ("0".equals(errcode)) {
				// 前一页增加车辆后 自动获取前一页更新列表
				PersonalCenterActivity.instance.finish();
				Toast.makeText(addCarActivity, addCarActivity.getResources().getString(R.string.success),
						Toast.LENGTH_SHORT).show();
				// A new PersonalCenterActivity is started after the old instance is finished, so
				// the user lands on a freshly created list rather than the stale one.
				Intent intent = new Intent(addCarActivity,
						PersonalCenterActivity.class);
				addCarActivity.startActivity(intent);
				addCarActivity.finish();

			} else {
				// If the reply has no msg this toast shows an empty string.
				String msg = jsonObject.optString("msg");
				Toast.makeText(addCarActivity, msg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(addCarActivity, addCarActivity.getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}

	}

}
