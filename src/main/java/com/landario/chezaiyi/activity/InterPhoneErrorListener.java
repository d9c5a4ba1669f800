package com.landario.chezaiyi.activity;

class InterPhoneErrorListener implements com.android.volley.u {
	final InterPhoneActivity activity;

	InterPhoneErrorListener(InterPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * Errors are ignored and the channel list keeps its previous content.
	 */
	@Override
	public void a(com.android.volley.aa error) {
	}
}
