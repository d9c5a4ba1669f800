/*
 * On each touch, posts a LoginScrollRunnable to run 100 ms later; returning false leaves the event
 * to the view's own handling.
 */
package com.landario.chezaiyi.activity;

import android.view.MotionEvent;
import android.view.View;

class LoginScrollTouchListener implements View.OnTouchListener {

	final LoginActivity activity;

	LoginScrollTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.handler.postDelayed(new LoginScrollRunnable(this), 100);
		return false;
	}
}
