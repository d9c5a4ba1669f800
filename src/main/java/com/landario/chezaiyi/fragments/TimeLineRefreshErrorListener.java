package com.landario.chezaiyi.fragments;

import com.android.volley.aa;
import com.android.volley.u;

class TimeLineRefreshErrorListener implements u {

	final TimeLineFragment fragment;

	TimeLineRefreshErrorListener(TimeLineFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are dropped; the timeline lists stay unchanged.
	 */
	@Override
	public void a(aa error) {

	}
}
