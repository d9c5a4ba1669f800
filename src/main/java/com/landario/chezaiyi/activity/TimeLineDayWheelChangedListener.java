/*
 * Copies the day wheel's current label into TimeLineActivity.dayText on every change. It takes the
 * label from dayAdapter at getCurrentItem rather than from the oldValue and newValue arguments,
 * and does no parsing, so any label text is accepted.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelChangedListener;
import com.landario.chezaiyi.wheelview.WheelView;

class TimeLineDayWheelChangedListener implements OnWheelChangedListener {
    final TimeLineActivity activity;

    TimeLineDayWheelChangedListener(TimeLineActivity timeLineActivity) {
        activity = timeLineActivity;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // Only the day label is stored, and no other wheel is updated after a day change.
        activity.dayText = (String) activity.dayAdapter.getItemText(wheelView.getCurrentItem());
    }
}
