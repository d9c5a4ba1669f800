/*
 * Volley error callback that holds a ChannleInfoActivity it never reads; the VolleyError is
 * dropped without logging.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChannelExitErrorListener implements Response.ErrorListener {
	final ChannleInfoActivity channelActivity;

	ChannelExitErrorListener(ChannleInfoActivity channelInfoActivity) {
		this.channelActivity = channelInfoActivity;
	}

	/**
	 * Exit failures are ignored, so the user sees no message and stays on this screen.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
