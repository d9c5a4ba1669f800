package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChannelJoinErrorListener implements Response.ErrorListener {
	final ChannleInfoActivity channelActivity;

	ChannelJoinErrorListener(ChannleInfoActivity channelInfoActivity) {
		this.channelActivity = channelInfoActivity;
	}

	/**
	 * Join failures are ignored, so the user sees no message and stays on this screen.
	 */
	@Override
	public void onErrorResponse(VolleyError arg0) {
	}
}
