/*
 * xUtils callback for the request sent from PersonalAlter. Both outcomes first dismiss the
 * activity's progress dialog when there is one. Errcode "0" toasts success and closes the screen.
 * Any other errcode leaves the screen open with no message, and a reply that is not JSON shows the
 * unknown-error toast.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalAlterCallback extends RequestCallBack<String> {

	final PersonalAlter activity;

	PersonalAlterCallback(PersonalAlter activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Checked for null because the dialog field may not be set when this runs.
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
		}
		String json = responseInfo.result;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String errcode = jsonObject.optString("errcode");
			// This is the only branch that closes the screen.
			if("0".equals(errcode)){
				Toast.makeText(activity,activity.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity,activity.getResources().getString(R.string.unknow_error), Toast.LENGTH_SHORT).show();
		}
	}

}
