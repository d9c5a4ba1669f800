/*
 * Stores the current year label as yearText and its number as selectedYear, then calls
 * updateMonths with that year.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelChangedListener;
import com.landario.chezaiyi.wheelview.WheelView;

class TimeLineYearWheelChangedListener implements OnWheelChangedListener {
    final TimeLineActivity activity;

    TimeLineYearWheelChangedListener(TimeLineActivity timeLineActivity) {
        activity = timeLineActivity;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // Reads the label at the wheel's current item, not the index arguments. The label must
        // parse as an integer or parseInt throws.
        activity.yearText = (String) activity.yearAdapter.getItemText(wheelView.getCurrentItem());
        activity.selectedYear = Integer.parseInt(activity.yearText);
        // If parseInt throws, yearText has changed while selectedYear still holds the old year and
        // the months are not rebuilt.
        activity.updateMonths(activity.selectedYear);
    }
}
