/*
 * Volley error listener for ConversationActivity whose callback is empty, so a failed request
 * changes nothing and reports nothing.
 */
package com.landario.chezaiyi.activity;

class ConversationErrorListener implements com.android.volley.Response.ErrorListener {
	final ConversationActivity activity;

	ConversationErrorListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
	}
}
