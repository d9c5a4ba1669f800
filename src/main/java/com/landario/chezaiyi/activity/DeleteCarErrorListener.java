/*
 * Volley error callback for CarManage that keeps the activity reference without reading it and
 * discards the VolleyError unlogged.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteCarErrorListener implements Response.ErrorListener {
	final CarManage carManage;

	DeleteCarErrorListener(CarManage carManage) {
		this.carManage = carManage;
	}

	/**
	 * Errors are dropped silently, with no toast and no retry.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
