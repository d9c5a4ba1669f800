package com.landario.chezaiyi.activity;

import android.util.Log;

import com.easemob.EMCallBack;

/**
 * Logs every EMCallBack outcome at error level under tag msg and takes no other action.
 */
class EmCallbackLogger implements EMCallBack {

	final Wifi wifi;

	EmCallbackLogger(Wifi wifi) {
		this.wifi = wifi;
	}

	@Override
	public void onError(int arg0, String arg1) {
		Log.e("msg", arg1);
	}

	@Override
	public void onProgress(int arg0, String arg1) {
		Log.e("msg", arg0 + "......." + arg1);
	}

	@Override
	public void onSuccess() {
		Log.e("msg", "success");
	}
}
