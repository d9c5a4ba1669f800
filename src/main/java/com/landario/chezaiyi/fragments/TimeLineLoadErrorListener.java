package com.landario.chezaiyi.fragments;
import com.android.volley.Response;

/**
 * @ClassName: TimeLineLoadErrorListener
 * @Description: 时间轴加载数据的错误响应
 * 
 */
class TimeLineLoadErrorListener implements Response.ErrorListener {

	final TimeLineFragment fragment;

	TimeLineLoadErrorListener(TimeLineFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are dropped; the timeline lists are left unchanged.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
