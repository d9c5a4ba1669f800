/*
 * Runs on the UI thread once a video call is accepted: it removes the connecting dialog if one
 * exists and reveals the video container.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

class VideoCallConnectedRunnable implements Runnable {
    final VideoCallStateListener videoCall;

    VideoCallConnectedRunnable(VideoCallStateListener videoCallStateListener) {
        videoCall = videoCallStateListener;
    }

    @Override
    public void run() {
        // connectingDialog may be null. The video container is shown either way.
        if (videoCall.activity.connectingDialog != null) {
            videoCall.activity.connectingDialog.dismiss();
        }
        videoCall.activity.videoContainer.setVisibility(View.VISIBLE);

    }
}
