/*
 * Shared EMCallBack that logs send results under a tag taken from the sender's simple class name,
 * so one class serves several screens.
 */
package com.landario.chezaiyi.activity;

import android.util.Log;

import com.easemob.EMCallBack;

/**
 * Send result of a command text to the device (ConversationActivity's mode commands,
 * RouteFragment's navigation commands): logged under the sender's name. The screens carry on by
 * their own timers whatever the result.
 */
public class SendMessageCallback implements EMCallBack {

	private final String tag;

	public SendMessageCallback(Object sender) {
		// The tag is fixed at construction; a null sender throws NullPointerException here.
		tag = sender.getClass().getSimpleName();
	}

	@Override
	public void onSuccess() {
		Log.i(tag, "command sent");
	}

	@Override
	public void onError(int code, String message) {
		Log.e(tag, "command failed: " + code + " " + message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
