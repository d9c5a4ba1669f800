package com.landario.chezaiyi.activity;

class CreatePindaoErrorListener implements com.android.volley.Response.ErrorListener {
	final CreatePindao activity;

	CreatePindaoErrorListener(CreatePindao activity) {
		this.activity = activity;
	}

	/**
	 * Errors take no action in this listener.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
