package com.landario.chezaiyi.fragments;
import com.android.volley.Response;

class MapPhotoErrorListener implements Response.ErrorListener {

	final MapFragment fragment;

	MapPhotoErrorListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are dropped; photoList and markers stay unchanged.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
