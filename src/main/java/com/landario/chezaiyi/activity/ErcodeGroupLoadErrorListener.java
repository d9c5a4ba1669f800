/*
 * Error listener for the group-info request; its callback is empty, so a failed load leaves the
 * screen's fields as they were.
 */
package com.landario.chezaiyi.activity;

class ErcodeGroupLoadErrorListener implements com.android.volley.Response.ErrorListener {
	final ErcodeGroupActivity activity;

	ErcodeGroupLoadErrorListener(ErcodeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
