/*
 * Records the day wheel's current label in RecorderActivity.dayString on each change, reading the
 * adapter at getCurrentItem and ignoring both int arguments.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelChangedListener;
import com.landario.chezaiyi.wheelview.WheelView;

class DayWheelChangedListener implements OnWheelChangedListener {

    final RecorderActivity activity;

    DayWheelChangedListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {
        // The cast needs getItemText to return a String; any other type throws ClassCastException.
        String s = (String)activity.dayAdapter.getItemText(wheelview.getCurrentItem());
        // Stored as raw text with no parsing, unlike the first and second wheels, so items need
        // not be numeric.
        activity.dayString = s;
    }
}
