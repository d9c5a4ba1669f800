package com.landario.chezaiyi.fragments;

import com.android.volley.aa;
import com.android.volley.u;

class MapAlbumErrorListener implements u {

	final MapFragment fragment;

	MapAlbumErrorListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Errors are dropped; photoList and markers stay unchanged.
	 */
	@Override
	public void a(aa error) {

	}
}
