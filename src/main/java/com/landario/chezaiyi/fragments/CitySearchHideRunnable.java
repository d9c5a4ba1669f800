/*
 * Hides CitySearchFragment's overlay text when run; GONE also frees its layout space, unlike
 * INVISIBLE.
 */
package com.landario.chezaiyi.fragments;

import android.view.View;

/**
 * @ClassName: CitySearchHideRunnable
 * @Description: 隐藏浮层提示布局
 * 
 */
class CitySearchHideRunnable implements Runnable {

	final CitySearchFragment fragment;

	CitySearchHideRunnable(CitySearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.overlayText.setVisibility(View.GONE);
	}

}
