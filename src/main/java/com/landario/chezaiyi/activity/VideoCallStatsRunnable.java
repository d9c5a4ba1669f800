/*
 * Background loop that posts a stats refresh to the UI thread about every 1.5 seconds while the
 * activity's running flag stays true.
 */
package com.landario.chezaiyi.activity;

class VideoCallStatsRunnable implements Runnable {
    final VideoCallActivity activity;

    VideoCallStatsRunnable(VideoCallActivity videoCallActivity) {
        activity = videoCallActivity;
    }

    @Override
    public void run() {
        while (activity.running) {
            activity.runOnUiThread(new VideoCallStatsUpdateRunnable(this));
            try {
                // An interrupt only cuts this sleep short; the loop ends when running turns false.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
            }
        }
    }
}
