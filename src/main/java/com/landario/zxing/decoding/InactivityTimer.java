/*
 * Schedules the activity's finish on the main looper and pushes it back each time onActivity is
 * called; shutdown only cancels the pending finish.
 */
package com.landario.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, so an idle camera does not stay on.
 */
public final class InactivityTimer {

	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask = new Runnable() {
		public void run() {
			activity.finish();
		}
	};

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		// Arms the countdown at once, so it runs from construction even if onActivity is never
		// called.
		onActivity();
	}

	/** Starts the countdown again. */
	public void onActivity() {
		// Removing first keeps at most one finish queued, however often this is called.
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finishTask);
	}
}
