/*
 * Volley error listener for login whose callback is empty, so a failed request gives the user no
 * feedback.
 */
package com.landario.chezaiyi.activity;

class LoginErrorListener implements com.android.volley.Response.ErrorListener {
	final LoginActivity activity;

	LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
