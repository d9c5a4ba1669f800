/*
 * Receives the Volley error for MapFragment's video request and does nothing with it, so a failed
 * load shows no message.
 */
package com.landario.chezaiyi.fragments;
import com.android.volley.Response;

class MapVideoErrorListener implements Response.ErrorListener {

	final MapFragment fragment;

	MapVideoErrorListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are dropped; photoList and markers stay unchanged.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
