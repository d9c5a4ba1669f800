/*
 * Rewinds the capture screen's beep MediaPlayer to position 0 each time a playback completes, so
 * the next start plays the whole sound.
 */
package com.landario.chezaiyi.activity;

import android.media.MediaPlayer;

class CaptureBeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    CaptureBeepCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
