package com.landario.chezaiyi.fragments;
import com.android.volley.Response;

/**
 * @ClassName: AnFangErrorListener
 * @Description: 安防加载数据的错误响应
 * 
 */
class AnFangErrorListener implements Response.ErrorListener {

	final AnFangFragment fragment;

	AnFangErrorListener(AnFangFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are dropped; the fragment's lists are left unchanged.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
