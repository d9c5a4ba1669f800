package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelChangedListener;
import com.landario.chezaiyi.wheelview.WheelView;

class SecondWheelChangedListener implements OnWheelChangedListener {

    final RecorderActivity activity;

    SecondWheelChangedListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {
        String s = (String)activity.monthAdapter.getItemText(wheelview.getCurrentItem());
        activity.monthString = s;
        activity.getMonthIndex(Integer.parseInt(s));
        // Runs last, after monthString and getMonthIndex (which sets daysInMonth), so the third
        // wheel is rebuilt from the state they leave behind.
        activity.refreshThirdWheel(activity.daysInMonth);
    }
}
