package com.landario.chezaiyi.activity;

class CreatePindaoErrorListener implements com.android.volley.u {
	final CreatePindao activity;

	CreatePindaoErrorListener(CreatePindao activity) {
		this.activity = activity;
	}

	/**
	 * Errors take no action in this listener.
	 */
	@Override
	public void a(com.android.volley.aa error) {
	}
}
