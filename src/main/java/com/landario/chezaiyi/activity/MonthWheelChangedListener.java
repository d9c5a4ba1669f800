/*
 * On each month wheel change, stores the selected label in RecorderActivity.monthString, passes
 * its integer value to getMonthIndex, and rebuilds the day wheel from daysInMonth.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelChangedListener;
import com.landario.chezaiyi.wheelview.WheelView;

class MonthWheelChangedListener implements OnWheelChangedListener {

    final RecorderActivity activity;

    MonthWheelChangedListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {
        String s = (String)activity.monthAdapter.getItemText(wheelview.getCurrentItem());
        activity.monthString = s;
        // A non-numeric label makes parseInt throw NumberFormatException after monthString has
        // already been set.
        activity.getMonthIndex(Integer.parseInt(s));
        // Runs last, after monthString and getMonthIndex (which sets daysInMonth), so the day
        // wheel is rebuilt from the state they leave behind.
        activity.refreshDayWheel(activity.daysInMonth);
    }
}
