/*
 * Started is reported once per drag, and finished once the snap has settled or no snap was needed.
 */
package com.landario.chezaiyi.wheelview;

/**
 * 滚轮开始滚动、停稳（对齐到某一项）时调用。
 */
public interface OnWheelScrollListener
{
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
