/*
 * Builds a six-line text of video call statistics from the activity's videoCallHelper and shows it
 * in monitorText. VideoCallStatsRunnable posts this to the UI thread on each pass of its loop.
 */
package com.landario.chezaiyi.activity;

class VideoCallStatsUpdateRunnable implements Runnable {
    final VideoCallStatsRunnable videoStats;


    VideoCallStatsUpdateRunnable(VideoCallStatsRunnable videoCallStatsRunnable) {
        videoStats = videoCallStatsRunnable;
    }

    @Override
    public void run() {
        // The Chinese labels are, line by line: width x height, delay, frame rate, lost packets,
        // local bitrate and remote bitrate. Example: a 640 by 480 stream gives a first line ending
        // in 640x480.
        String str = ("宽x高：") + videoStats.activity.videoCallHelper.getVideoWidth() + "x" + videoStats.activity.videoCallHelper.getVideoHeight() + "\n" +
                ("延迟：") + videoStats.activity.videoCallHelper.getVideoTimedelay() + "\n" +
                ("帧率：") + videoStats.activity.videoCallHelper.getVideoFramerate() + "\n" +
                ("丢包数：") + videoStats.activity.videoCallHelper.getVideoLostcnt() + "\n" +
                ("本地比特率：") + videoStats.activity.videoCallHelper.getLocalBitrate() + "\n" +
                ("对方比特率：") + videoStats.activity.videoCallHelper.getRemoteBitrate();
        videoStats.activity.monitorText.setText(str);
    }
}
