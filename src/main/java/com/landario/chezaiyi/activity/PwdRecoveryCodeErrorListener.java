/*
 * Volley error callback tied to one PwdrecoveryActivity screen. Its body is empty, so a failed
 * code request leaves the button and countdown as they were.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//发送验证码请求错误监听器
class PwdRecoveryCodeErrorListener implements Response.ErrorListener{

	final PwdrecoveryActivity activity;

	PwdRecoveryCodeErrorListener(PwdrecoveryActivity pwdrecoveryActivity) {
		this.activity = pwdrecoveryActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
}
