/*
 * A self-rescheduling frame task: each run rebuilds the wave's paths, requests a redraw and posts
 * itself again after 16 ms, so it repeats until it is removed from the wave's queue.
 */
package com.landario.chezaiyi.view;

/**
 * 波浪动画的一帧：重建路径、重绘，再把自己排到下一帧。Wave 在不可见时移除它。
 */
class WaveRefresher implements Runnable
{
	private static final long FRAME_DELAY = 16;
	private final Wave wave;

	WaveRefresher(Wave wave)
	{
		this.wave = wave;
	}

	@Override
	public void run()
	{
		wave.buildPaths();
		wave.invalidate();
		wave.postDelayed(this, FRAME_DELAY);
	}
}
