package com.landario.chezaiyi.fragments;

class TimeLineHttpCallback extends com.lidroid.xutils.d.a.d {

	/**
	 * Kept for the fragment; neither callback below uses it.
	 */
	final TimeLineFragment fragment;
	
	TimeLineHttpCallback(TimeLineFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void a(com.lidroid.xutils.d.h result) {

	}

	@Override
	public void a(com.lidroid.xutils.c.b_2 exception, String msg) {

	}
}
