package com.landario.chezaiyi.fragments;
import com.android.volley.Response;

class TimeLineRefreshErrorListener implements Response.ErrorListener {

	final TimeLineFragment fragment;

	TimeLineRefreshErrorListener(TimeLineFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are dropped; the timeline lists stay unchanged.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
