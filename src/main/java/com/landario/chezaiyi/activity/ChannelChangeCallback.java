package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import com.landario.chezaiyi.R;

class ChannelChangeCallback extends com.lidroid.xutils.d.a.d {
	final ChannleInfoActivity activity;

	ChannelChangeCallback(ChannleInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Needs InterPhoneActivity.instance to be set. That screen is closed and a new one started
	 * before this screen finishes.
	 */
	@Override
	public void a(com.lidroid.xutils.d.h result) {
		activity.progressDialog.dismiss();
		// 退出当前聊天
		InterPhoneActivity.instance.finish();

		Intent intent = new Intent(activity, InterPhoneActivity.class);
		activity.startActivity(intent);

		Toast.makeText(activity, activity.getResources().getString(R.string.toast_changechannle_success), Toast.LENGTH_SHORT).show();
		
		activity.finish();
	}

	@Override
	public void a(com.lidroid.xutils.c.b_2 cause, String msg) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}

}
