package com.landario.chezaiyi.activity;

class VideoCallStatsUpdateRunnable implements Runnable {
    final VideoCallStatsRunnable videoStats;


    VideoCallStatsUpdateRunnable(VideoCallStatsRunnable videoCallStatsRunnable) {
        videoStats = videoCallStatsRunnable;
    }

    @Override
    public void run() {
        // Six lines: width x height (e.g. 640x480), delay, frame rate, lost packet count, local
        // bitrate and remote bitrate.
        String str = ("宽x高：") + videoStats.activity.videoView.getVideoWidth() + "x" + videoStats.activity.videoView.getVideoHeight() + "\n" +
                ("延迟：") + videoStats.activity.videoView.getVideoTimedelay() + "\n" +
                ("帧率：") + videoStats.activity.videoView.getVideoFramerate() + "\n" +
                ("丢包数：") + videoStats.activity.videoView.getVideoLostcnt() + "\n" +
                ("本地比特率：") + videoStats.activity.videoView.getLocalBitrate() + "\n" +
                ("对方比特率：") + videoStats.activity.videoView.getRemoteBitrate();
        videoStats.activity.statsText.setText(str);
    }
}
