/*
 * Handler() binds to the creating thread's Looper, so drawTrack always runs on the thread that
 * built this handler, whichever thread sends message 1.
 */
package com.landario.chezaiyi.activity;

import android.os.Handler;
import android.os.Message;

class TrackDrawHandler extends Handler {

	final RecorderActivity activity;

	TrackDrawHandler(RecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 1 is handled. It draws the activity's current trackPoints.
		if (msg.what == 1) {
			activity.drawTrack(activity.trackPoints);
		}
	}

}
