/*
 * Volley error listener for a CarManage request; it ignores the error and shows nothing.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CarManageErrorListener implements Response.ErrorListener {
	final CarManage carManage;

	CarManageErrorListener(CarManage carManage) {
		this.carManage = carManage;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
