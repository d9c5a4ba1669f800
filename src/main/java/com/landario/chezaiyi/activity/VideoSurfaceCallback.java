/*
 * Links the video surface's lifecycle to the activity: size or format changes go to
 * videoCallHelper.onWindowResize, the holder is set to the GPU type on creation, and destruction
 * is ignored.
 */
package com.landario.chezaiyi.activity;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallActivity activity;

    VideoSurfaceCallback(VideoCallActivity videoCallActivity) {
        activity = videoCallActivity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        activity.videoCallHelper.onWindowResize(width, height, format);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
