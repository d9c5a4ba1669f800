/*
 * Closes the call screen after a disconnect: it records a command message for the remote user,
 * starts an 800 ms fade-out on the refuse button and finishes the activity.
 */
package com.landario.chezaiyi.activity;

import android.view.animation.AlphaAnimation;

class VideoCallHangupRunnable implements Runnable {
    final VideoCallStateListener videoCall;

    VideoCallHangupRunnable(VideoCallStateListener videoCallStateListener) {
        videoCall = videoCallStateListener;
    }

    @Override
    public void run() {
        videoCall.activity.saveCommandMessage(1, videoCall.activity.remoteUser);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0);
        aa.setDuration(800);
        videoCall.activity.refuseButton.startAnimation(aa);
        videoCall.activity.finish();
    }
}
