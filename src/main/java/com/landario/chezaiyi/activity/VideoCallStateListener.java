/*
 * Receives call-state changes from the chat SDK and routes them to the activity. CONNECTING posts
 * an empty UI task, and ACCEPTED starts the call worker and then shows the video. DISCONNNECTED
 * dismisses any connecting dialog, schedules the hang-up for 500 ms later and posts the reason
 * toast.
 */
package com.landario.chezaiyi.activity;

import android.util.Log;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;

class VideoCallStateListener implements EMCallStateChangeListener {
    final VideoCallActivity activity;

    VideoCallStateListener(VideoCallActivity videoCallActivity) {
        activity = videoCallActivity;
    }

    @Override
    public void onCallStateChanged(CallState state, CallError error) {
        // error is dereferenced for every state, so each callback needs a non-null error.
        Log.e("msg", error.toString());
        switch (state) {
            case CONNECTING: // 正在连接对方
                activity.runOnUiThread(new VideoCallEmptyRunnable(this));
                break;
            case ACCEPTED: // 通话已接通
                activity.startCallWorker();
                activity.runOnUiThread(new VideoCallConnectedRunnable(this));
                break;
            case DISCONNNECTED: // 通话已中断
                Log.e("msg", "DISCONNNECTED----------");
                if (activity.connectingDialog != null) {
                    activity.connectingDialog.dismiss();
                }
                // The hang-up waits 500 ms on the activity's handler while the toast is posted at
                // once, so the reason appears before the screen closes.
                activity.handler.postDelayed(new VideoCallHangupRunnable(this), 500);
                activity.runOnUiThread(new VideoCallErrorToastRunnable(this, error));
                break;
            default:
                break;
        }
    }
}
