package com.landario.chezaiyi.activity;

import android.view.View;

class VideoCallConnectedRunnable implements Runnable {
    final VideoCallStateListener videoCall;

    VideoCallConnectedRunnable(VideoCallStateListener videoCallStateListener) {
        videoCall = videoCallStateListener;
    }

    @Override
    public void run() {
        // callDialog may be null. The remote view is shown either way.
        if (videoCall.activity.callDialog != null) {
            videoCall.activity.callDialog.dismiss();
        }
        videoCall.activity.remoteView.setVisibility(View.VISIBLE);

    }
}
