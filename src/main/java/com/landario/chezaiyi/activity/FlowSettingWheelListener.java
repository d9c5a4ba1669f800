package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelScrollListener;
import com.landario.chezaiyi.wheelview.WheelAdapter;
import com.landario.chezaiyi.wheelview.WheelView;

class FlowSettingWheelListener implements OnWheelScrollListener {
	final FlowSettingActivity activity;
	private final WheelAdapter wheelAdapter;

	FlowSettingWheelListener(FlowSettingActivity activity,
			WheelAdapter wheelAdapter) {
		this.activity = activity;
		this.wheelAdapter = wheelAdapter;
	}

	@Override
	public void onWheelScrollStart(WheelView paramWheelView) {
	}

	/**
	 * Reads the item only when scrolling ends, so selectedDay holds the settled value, never one
	 * passed mid-scroll.
	 */
	@Override
	public void onWheelScrollEnd(WheelView paramWheelView) {
		activity.selectedDay = (String) this.wheelAdapter.getItem(paramWheelView.getCurrentItem());
	}
}
