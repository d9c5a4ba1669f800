/*
 * EMCallBack for VideoCallActivity sends that logs the outcome. On success it names
 * activity.remoteUser as read at callback time; on failure it gives the code and message. Progress
 * is ignored. Nothing touches views, so no UI-thread switch is made.
 */
package com.landario.chezaiyi.activity;

import android.util.Log;

import com.easemob.EMCallBack;

/**
 * Send result of VideoCallActivity's live commands to the device. The call itself reports its
 * state through VideoCallStateListener, so the outcome is only logged.
 */
class VideoCommandSendCallback implements EMCallBack {

	final VideoCallActivity activity;

	VideoCommandSendCallback(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Log.i("VideoCallActivity", "command sent to " + activity.remoteUser);
	}

	@Override
	public void onError(int code, String message) {
		Log.e("VideoCallActivity", "command not sent: " + code + " " + message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
