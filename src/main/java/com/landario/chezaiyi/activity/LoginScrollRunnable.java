/*
 * When run, scrolls the login screen's scrollView to a vertical offset of 300 pixels;
 * LoginScrollTouchListener posts it.
 */
package com.landario.chezaiyi.activity;

class LoginScrollRunnable implements Runnable {

	final LoginScrollTouchListener touchListener;

	LoginScrollRunnable(LoginScrollTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.activity.scrollView.scrollTo(0, 300);
	}
}
