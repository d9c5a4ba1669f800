/*
 * View.GONE also releases the overlay's layout space, unlike INVISIBLE; brand.overlayView must
 * already be set when this runs.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

/**
 * Hides brand.overlayView. It touches a view, so it must run on the UI thread.
 */
class HideOverlayTask implements Runnable {

	final AddCarByBrand brand;

	HideOverlayTask(AddCarByBrand addCarByBrand) {
		brand = addCarByBrand;
	}

	public void run() {
		brand.overlayView.setVisibility(View.GONE);
	}
}
