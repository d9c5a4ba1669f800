/*
 * Keeps a RecorderActivity reference that neither callback reads. The day selection reaches the
 * activity through DayWheelChangedListener instead, which writes dayString on every change, not
 * just when scrolling stops.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelScrollListener;
import com.landario.chezaiyi.wheelview.WheelView;

/**
 * Both callbacks are empty, so scrolling the wheel triggers nothing through this listener.
 */
class DayWheelScrollListener implements OnWheelScrollListener {

	final RecorderActivity activity;

	DayWheelScrollListener(RecorderActivity recorderActivity) {
		this.activity = recorderActivity;
	}

	/**
	 * 当滚动开始的时候调用
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	/**
	 * 当滚动结束的时候调用
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {

	}
}
