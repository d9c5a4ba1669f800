// Stand-in for the EaseMob IM SDK: the video renderer. A stand-in for a device: no media flows, so
// it keeps the surface and its size, and the stream figures it reports are 0.
package com.easemob.chat;

import android.view.SurfaceView;

public class EMVideoCallHelper {
	private static final EMVideoCallHelper instance = new EMVideoCallHelper();
	SurfaceView surfaceView;
	private int width;
	private int height;

	public static EMVideoCallHelper getInstance() {
		return instance;
	}

	public void setSurfaceView(SurfaceView view) {
		surfaceView = view;
	}

	/** The surface the video is drawn on has a new size. */
	public void onWindowResize(int width, int height, int format) {
		this.width = width;
		this.height = height;
	}

	public int getVideoWidth() {
		return width;
	}

	public int getVideoHeight() {
		return height;
	}

	public int getVideoTimedelay() {
		return 0;
	}

	public int getVideoFramerate() {
		return 0;
	}

	public int getVideoLostcnt() {
		return 0;
	}

	public int getLocalBitrate() {
		return 0;
	}

	public int getRemoteBitrate() {
		return 0;
	}
}
