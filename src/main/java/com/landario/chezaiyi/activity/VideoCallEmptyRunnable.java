/*
 * Posted to the UI thread for the CONNECTING call state; its run does nothing.
 */
package com.landario.chezaiyi.activity;

class VideoCallEmptyRunnable implements Runnable {
    final VideoCallStateListener videoCall;

    VideoCallEmptyRunnable(VideoCallStateListener videoCallStateListener) {
        videoCall = videoCallStateListener;
    }

    @Override
    public void run() {

    }
}
