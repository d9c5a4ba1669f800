package com.landario.chezaiyi.activity;

class InterPhoneErrorListener implements com.android.volley.Response.ErrorListener {
	final InterPhoneActivity activity;

	InterPhoneErrorListener(InterPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * Errors are ignored and the channel list keeps its previous content.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
