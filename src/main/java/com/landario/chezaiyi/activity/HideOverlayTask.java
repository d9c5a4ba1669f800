package com.landario.chezaiyi.activity;

import android.view.View;

/**
 * Hides activity.overlayView. It touches a view, so it must run on the UI thread.
 */
class HideOverlayTask implements Runnable {

	final AddCarByBrand activity;

	HideOverlayTask(AddCarByBrand addCarByBrand) {
		activity = addCarByBrand;
	}

	public void run() {
		activity.overlayView.setVisibility(View.GONE);
	}
}
