package com.landario.chezaiyi.activity;

class ErcodeGroupSubmitErrorListener implements com.android.volley.u {
	final ErcodeGroupActivity activity;

	ErcodeGroupSubmitErrorListener(ErcodeGroupActivity activity) {
		this.activity = activity;
	}

	/**
	 * Submit failures are ignored and the screen stays open.
	 */
	@Override
	public void a(com.android.volley.aa error) {
	}
}
