/*
 * Volley error callback tied to one PwdrecoveryActivity screen. Its body is empty, so a failed
 * reset request leaves the screen open and unchanged.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//重置密码请求错误监听器
class PwdRecoveryResetErrorListener implements Response.ErrorListener{

	final PwdrecoveryActivity activity;

	PwdRecoveryResetErrorListener(PwdrecoveryActivity pwdrecoveryActivity) {
		this.activity = pwdrecoveryActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
}
