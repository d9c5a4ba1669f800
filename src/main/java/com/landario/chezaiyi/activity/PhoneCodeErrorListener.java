/*
 * Volley error callback tied to one PersonalPhoneSet screen. Its body is empty, so a failed code
 * request changes nothing on screen.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//获取验证码请求错误监听器
class PhoneCodeErrorListener implements Response.ErrorListener{

	final PersonalPhoneSet activity;

	PhoneCodeErrorListener(PersonalPhoneSet personalPhoneSet) {
		this.activity = personalPhoneSet;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
