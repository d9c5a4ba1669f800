package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CarManageErrorListener2 implements Response.ErrorListener {
	final CarManage carManage;

	CarManageErrorListener2(CarManage carManage) {
		this.carManage = carManage;
	}

	/**
	 * Errors are dropped silently, with no toast and no retry.
	 */
	@Override
	public void onErrorResponse(VolleyError arg0) {
	}
}
