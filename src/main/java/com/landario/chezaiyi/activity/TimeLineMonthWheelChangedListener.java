/*
 * Keeps TimeLineActivity's day wheel matched to the chosen month: the label is saved as monthText,
 * its number drives updateDays, and then the day wheel is rebuilt.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelChangedListener;
import com.landario.chezaiyi.wheelview.WheelView;

class TimeLineMonthWheelChangedListener implements OnWheelChangedListener {
    final TimeLineActivity activity;

    TimeLineMonthWheelChangedListener(TimeLineActivity timeLineActivity) {
        activity = timeLineActivity;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // The month label must parse as an integer. updateDays runs before updateDayWheel reads
        // dayItems.
        activity.monthText = (String) activity.monthAdapter.getItemText(wheelView.getCurrentItem());
        // If parseInt throws, monthText has already changed but the day wheel has not.
        activity.updateDays(Integer.parseInt(activity.monthText));
        activity.updateDayWheel(activity.dayItems);
    }
}
