/*
 * Volley error callback tied to one MyPublicActivity screen. Its body is empty, so a failed list
 * request leaves the screen as it was.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//我的公开网络访问错误监听器
class MyPublicErrorListener implements Response.ErrorListener{

	final MyPublicActivity activity;

	MyPublicErrorListener(MyPublicActivity myPublicActivity) {
		this.activity = myPublicActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
	}

}
