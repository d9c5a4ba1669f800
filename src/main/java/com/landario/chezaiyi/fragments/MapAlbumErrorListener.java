/*
 * Handles a failed map album request by doing nothing, so photoList and the markers stay
 * unchanged.
 */
package com.landario.chezaiyi.fragments;
import com.android.volley.Response;

class MapAlbumErrorListener implements Response.ErrorListener {

	final MapFragment fragment;

	MapAlbumErrorListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
