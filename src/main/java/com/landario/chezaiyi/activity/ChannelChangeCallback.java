/*
 * Handles the xUtils HTTP reply to a channel change started from ChannleInfoActivity. Both
 * outcomes close the progress dialog. On success it finishes the running InterPhoneActivity
 * through its static instance, starts a new one, shows a success toast and closes the info screen.
 * On failure it only shows the network-error toast.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import com.landario.chezaiyi.R;

class ChannelChangeCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final ChannleInfoActivity activity;

	ChannelChangeCallback(ChannleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> result) {
		activity.progressDialog.dismiss();
		// 退出当前聊天
		InterPhoneActivity.instance.finish();

		Intent intent = new Intent(activity, InterPhoneActivity.class);
		activity.startActivity(intent);

		Toast.makeText(activity, activity.getResources().getString(R.string.toast_changechannle_success), Toast.LENGTH_SHORT).show();
		
		// The info screen is finished last, after it has served as context for the new intent and
		// the toast.
		activity.finish();
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException cause, String msg) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}

}
