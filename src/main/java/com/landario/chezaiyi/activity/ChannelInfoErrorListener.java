/*
 * Volley error listener for the channel info request; its handler is empty, so a failed request
 * leaves the screen unchanged.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChannelInfoErrorListener implements Response.ErrorListener {
	final ChannleInfoActivity channelActivity;

	ChannelInfoErrorListener(ChannleInfoActivity channelInfoActivity) {
		this.channelActivity = channelInfoActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
