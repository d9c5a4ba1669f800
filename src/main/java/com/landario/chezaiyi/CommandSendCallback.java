/*
 * Logs under the HeartBeatService tag whether a command send succeeded or failed, with the error
 * code and message on failure; it stores the service but never reads it, and progress reports are
 * ignored.
 */
package com.landario.chezaiyi;

import android.util.Log;

import com.easemob.EMCallBack;

/**
 * 对讲指令发送回调: reports in the log whether a command of HeartBeatService reached the device;
 * a lost OPEN command is sent again at the next tick.
 */
class CommandSendCallback implements EMCallBack {
	final HeartBeatService service;

	CommandSendCallback(final HeartBeatService heartBeatService) {
		service = heartBeatService;
	}

	@Override
	public void onSuccess() {
		Log.i("HeartBeatService", "command sent");
	}

	@Override
	public void onError(int code, String message) {
		Log.e("HeartBeatService", "command failed: " + code + " " + message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
