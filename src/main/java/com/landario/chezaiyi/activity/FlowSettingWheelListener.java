package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelChangedListener;
import com.landario.chezaiyi.wheelview.WheelAdapter;
import com.landario.chezaiyi.wheelview.WheelView;

class FlowSettingWheelListener implements OnWheelChangedListener {
	final FlowSettingActivity activity;
	private final WheelAdapter wheelAdapter;

	FlowSettingWheelListener(FlowSettingActivity activity,
			WheelAdapter wheelAdapter) {
		this.activity = activity;
		this.wheelAdapter = wheelAdapter;
	}

	/**
	 * Reads the item at every change of the current item, so selectedDay holds the day the wheel
	 * settles on.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.selectedDay = (String) this.wheelAdapter.getItemText(wheel.getCurrentItem());
	}
}
