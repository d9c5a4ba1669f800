/*
 * Error callback for RegistActivity's registration request; its empty body gives no feedback on
 * failure.
 */
package com.landario.chezaiyi.activity;

class RegisterErrorListener implements com.android.volley.Response.ErrorListener {

	final RegistActivity activity;

	RegisterErrorListener(RegistActivity registactivity) {
		activity = registactivity;
	}

	public void onErrorResponse(com.android.volley.VolleyError error) {
	}

}
