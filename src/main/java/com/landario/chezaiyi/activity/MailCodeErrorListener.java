/*
 * Volley error callback tied to one PersonalMailSet screen. Its body is empty, so a failed code
 * request changes nothing there.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//获取验证码请求错误监听器
class MailCodeErrorListener implements Response.ErrorListener{

	final PersonalMailSet activity;

	MailCodeErrorListener(PersonalMailSet personalMailSet) {
		this.activity = personalMailSet;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
}
