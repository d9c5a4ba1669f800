/*
 * xUtils callback for a TimeLineFragment request whose result is a File; onSuccess and onFailure
 * are both empty, so the result or error is dropped.
 */
package com.landario.chezaiyi.fragments;

class TimeLineHttpCallback extends com.lidroid.xutils.http.callback.RequestCallBack<java.io.File> {

	final TimeLineFragment fragment;
	
	TimeLineHttpCallback(TimeLineFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<java.io.File> result) {

	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception, String msg) {

	}
}
