package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import com.landario.chezaiyi.MainActivity;
import com.landario.chezaiyi.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收发布配车图片返回的数据
 *
 */
class PublicPhotoCallback extends RequestCallBack<String> {

	final PublicPhotoActivity activity;

	PublicPhotoCallback(PublicPhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * An upload failure dismisses the dialog and re-enables mPublish, so the user can try again.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		activity.mDialog.dismiss();
		activity.mPublish.setClickable(true);
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String json = responseInfo.result;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String errcode = jsonObject.optString("errcode");
			// Any errcode dismisses the dialog and re-enables mPublish. Errcode "0" opens
			// MainActivity and this screen closes; any other shows the server's msg.
			if("0".equals(errcode)){
				activity.mDialog.dismiss();
				activity.mPublish.setClickable(true);
				Toast.makeText(activity,activity.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity,MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.mDialog.dismiss();
				activity.mPublish.setClickable(true);
				Toast.makeText(activity, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
