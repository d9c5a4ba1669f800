/*
 * Error listener for the feedback request that does nothing, so the activity stays open with no
 * message.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FeedbackErrorListener implements Response.ErrorListener {
	final YijianFankuiActivity activity;

	FeedbackErrorListener(YijianFankuiActivity fankui) {
		activity = fankui;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
