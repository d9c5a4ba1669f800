package com.landario.chezaiyi.activity;

class RegisterErrorListener implements com.android.volley.u {

	final RegistActivity activity;

	RegisterErrorListener(RegistActivity registactivity) {
		activity = registactivity;
	}

	/**
	 * Registration errors are ignored; the user sees no message.
	 */
	public void a(com.android.volley.aa error) {
	}

}
