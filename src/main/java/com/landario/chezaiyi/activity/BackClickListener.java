/*
 * Back button click handler for SOSSeting that forwards the click to the activity's onBackPressed.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

	final SOSSeting activity;

	BackClickListener(SOSSeting sossetings) {
		activity = sossetings;
	}

	public void onClick(View view) {
		activity.onBackPressed();
	}
}
