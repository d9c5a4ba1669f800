package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//保存邮箱请求错误监听器
class MailSaveErrorListener implements Response.ErrorListener{

	final PersonalMailSet activity;

	MailSaveErrorListener(PersonalMailSet personalMailSet) {
		this.activity = personalMailSet;
	}

	/**
	 * Errors are ignored. No message is shown and the screen stays open.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
