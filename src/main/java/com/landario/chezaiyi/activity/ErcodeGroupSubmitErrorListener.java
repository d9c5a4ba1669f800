/*
 * Error listener for the group submit request; the empty callback leaves the screen open and shows
 * nothing on failure.
 */
package com.landario.chezaiyi.activity;

class ErcodeGroupSubmitErrorListener implements com.android.volley.Response.ErrorListener {
	final ErcodeGroupActivity activity;

	ErcodeGroupSubmitErrorListener(ErcodeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
