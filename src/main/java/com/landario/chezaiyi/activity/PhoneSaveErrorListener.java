/*
 * Volley error callback tied to one PersonalPhoneSet screen. Its body is empty, so a failed save
 * leaves the screen open unchanged.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//保存手机号码请求错误监听器
class PhoneSaveErrorListener implements Response.ErrorListener{

	final PersonalPhoneSet activity;

	PhoneSaveErrorListener(PersonalPhoneSet personalPhoneSet) {
		this.activity = personalPhoneSet;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
}
