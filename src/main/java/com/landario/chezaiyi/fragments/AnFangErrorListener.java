package com.landario.chezaiyi.fragments;

import com.android.volley.aa;
import com.android.volley.u;

/**
 * @ClassName: AnFangErrorListener
 * @Description: 安防加载数据的错误响应
 * 
 */
class AnFangErrorListener implements u {

	final AnFangFragment fragment;

	AnFangErrorListener(AnFangFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are dropped; the fragment's lists are left unchanged.
	 */
	@Override
	public void a(aa error) {

	}
}
