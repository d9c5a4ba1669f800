/*
 * Writes the login outcome to the log under the LoginService tag, with code and message on
 * failure; nothing else changes, the stored service is never read, and progress updates are
 * dropped.
 */
package com.landario.chezaiyi;

import android.util.Log;

import com.easemob.EMCallBack;

/**
 * 环信登陆回调: reports the outcome of LoginService's login in the log. A failed login is tried
 * again when LoginService is started once more (MainActivity does so when the connection is missing).
 */
class LoginCallback implements EMCallBack {
	final LoginService service;

	LoginCallback(final LoginService loginService) {
		service = loginService;
	}

	@Override
	public void onSuccess() {
		Log.i("LoginService", "im login succeeded");
	}

	@Override
	public void onError(int code, String message) {
		Log.e("LoginService", "im login failed: " + code + " " + message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
