/*
 * Scroll listener for TimeLineActivity; the year selection itself is stored on each change by
 * TimeLineYearWheelChangedListener.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelScrollListener;
import com.landario.chezaiyi.wheelview.WheelView;

/**
 * Neither callback changes any activity state.
 */
class TimeLineYearWheelScrollListener implements OnWheelScrollListener {
    final TimeLineActivity activity;

    TimeLineYearWheelScrollListener(TimeLineActivity timeLineActivity) {
        activity = timeLineActivity;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {

    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {
        // Reading the label still needs a String item; any other type throws ClassCastException
        // when scrolling stops.
        String year = (String) activity.yearAdapter.getItemText(wheelView.getCurrentItem());
    }
}
