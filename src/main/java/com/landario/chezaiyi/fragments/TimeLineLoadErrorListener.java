package com.landario.chezaiyi.fragments;

import com.android.volley.aa;
import com.android.volley.u;

/**
 * @ClassName: TimeLineLoadErrorListener
 * @Description: 时间轴加载数据的错误响应
 * 
 */
class TimeLineLoadErrorListener implements u {

	final TimeLineFragment fragment;

	TimeLineLoadErrorListener(TimeLineFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are dropped; the timeline lists are left unchanged.
	 */
	@Override
	public void a(aa error) {

	}
}
