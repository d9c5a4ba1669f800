/*
 * Volley error callback tied to one PlusCarColorActivity screen. Its body is empty, so a failed
 * color request leaves the list as it was.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PlusCarColorErrorListener implements Response.ErrorListener{

	final PlusCarColorActivity activity;

	PlusCarColorErrorListener(PlusCarColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
