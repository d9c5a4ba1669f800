/*
 * EMCallBack that only logs. Errors, progress with its status, and success are all logged at error
 * level under the tag "msg". The stored Wifi is unused here.
 */
package com.landario.chezaiyi.activity;

import android.util.Log;

import com.easemob.EMCallBack;

class EmCallbackLogger implements EMCallBack {

	final Wifi wifi;

	EmCallbackLogger(Wifi wifi) {
		this.wifi = wifi;
	}

	@Override
	public void onError(int code, String message) {
		Log.e("msg", message);
	}

	@Override
	public void onProgress(int progress, String status) {
		Log.e("msg", progress + "......." + status);
	}

	@Override
	public void onSuccess() {
		Log.e("msg", "success");
	}
}
