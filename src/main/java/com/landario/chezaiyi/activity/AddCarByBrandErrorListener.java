/*
 * Volley error callback bound to one AddCarByBrand screen; its handler body is empty, so a failed
 * request leaves that screen unchanged.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//获取品牌网络访问错误监听器
class AddCarByBrandErrorListener implements Response.ErrorListener{
	
	final AddCarByBrand activity;

	AddCarByBrandErrorListener(AddCarByBrand addCarByBrand) {
		activity = addCarByBrand;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
