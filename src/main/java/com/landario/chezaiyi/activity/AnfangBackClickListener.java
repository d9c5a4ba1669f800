/*
 * The clicked view is ignored; every click goes straight to AnfangActivity.onBackPressed, so
 * overriding that method changes this listener as well.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

/**
 * Makes a click act like the system back key for AnfangActivity.
 */
class AnfangBackClickListener implements android.view.View.OnClickListener {
	final AnfangActivity activity;

	AnfangBackClickListener(AnfangActivity activity) {
		this.activity = activity;
	}

	public void onClick(View targetView) {
		activity.onBackPressed();
	}
}
