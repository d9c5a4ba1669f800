/*
 * Saves RecorderActivity's year choice in two forms, the label in yearString and its number in
 * currentYear, then passes that number to getYearIndex.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelChangedListener;
import com.landario.chezaiyi.wheelview.WheelView;

class YearWheelChangedListener implements OnWheelChangedListener {

    final RecorderActivity activity;
    YearWheelChangedListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {
        // Reads the wheel's current item, not the int arguments. Items must be decimal strings, or
        // parseInt throws NumberFormatException.
        String s = (String)activity.yearAdapter.getItemText(wheelview.getCurrentItem());
        activity.yearString = s;
        // If parsing fails, yearString already holds the new label while currentYear keeps the old
        // one.
        activity.currentYear = Integer.parseInt(s);
        activity.getYearIndex(activity.currentYear);
    }
}
