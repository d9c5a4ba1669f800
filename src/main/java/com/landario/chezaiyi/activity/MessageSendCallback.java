/*
 * EMCallBack for FlowSettingActivity sends. Success and failure go to the log under the
 * FlowSettingActivity tag, failure with its code and message. The activity itself is never
 * touched, so no thread switch is needed.
 */
package com.landario.chezaiyi.activity;

import android.util.Log;

import com.easemob.EMCallBack;

/**
 * Send result of FlowSettingActivity's "SET-USED-TRAFFIC-" text to the device. The used traffic is
 * saved locally whatever the result, so the outcome is only logged.
 */
class MessageSendCallback implements EMCallBack {

	final FlowSettingActivity activity;

	MessageSendCallback(FlowSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Log.i("FlowSettingActivity", "used traffic sent");
	}

	@Override
	public void onError(int code, String message) {
		Log.e("FlowSettingActivity", "used traffic not sent: " + code + " " + message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
