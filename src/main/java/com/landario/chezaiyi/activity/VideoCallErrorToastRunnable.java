/*
 * Shows a short toast giving the reason a video call ended, picked from the CallError given at
 * construction; the state listener posts it to the UI thread on disconnect.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.landario.chezaiyi.R;

class VideoCallErrorToastRunnable implements Runnable {
    final VideoCallStateListener videoCall;
    private final CallError error;

    VideoCallErrorToastRunnable(VideoCallStateListener videoCallStateListener, CallError e) {

        videoCall = videoCallStateListener;
        error = e;
    }

    @Override
    public void run() {
        // All five strings are loaded before the error is checked, though at most one is shown.
        String st1 = videoCall.activity.getResources().getString(R.string.The_other_party_refused_to_accept);
        String st2 = videoCall.activity.getResources().getString(R.string.Connection_failure);
        String st3 = videoCall.activity.getResources().getString(R.string.The_other_party_is_not_online);
        String st4 = videoCall.activity.getResources().getString(R.string.The_other_is_on_the_phone_please);
        String st5 = videoCall.activity.getResources().getString(R.string.The_other_party_did_not_answer);
        // Each of REJECTED, ERROR_TRANSPORT, ERROR_INAVAILABLE, ERROR_BUSY and ERROR_NORESPONSE
        // maps to one string, and any other error value shows nothing. Example: ERROR_BUSY shows
        // st4, the on-the-phone message.
        if (error == CallError.REJECTED) {
            Toast.makeText(videoCall.activity, st1, Toast.LENGTH_SHORT).show();
        } else if (error == CallError.ERROR_TRANSPORT) {
            Toast.makeText(videoCall.activity, st2, Toast.LENGTH_SHORT).show();
        } else if (error == CallError.ERROR_INAVAILABLE) {
            Toast.makeText(videoCall.activity, st3, Toast.LENGTH_SHORT).show();
        } else if (error == CallError.ERROR_BUSY) {
            Toast.makeText(videoCall.activity, st4, Toast.LENGTH_SHORT).show();
        } else if (error == CallError.ERROR_NORESPONSE) {
            Toast.makeText(videoCall.activity, st5, Toast.LENGTH_SHORT).show();
        }
    }
}
