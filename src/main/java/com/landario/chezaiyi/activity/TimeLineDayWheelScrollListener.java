/*
 * Holds a TimeLineActivity it never reads; the day choice reaches the activity through
 * TimeLineDayWheelChangedListener, which sets dayText on each change rather than when scrolling
 * stops.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelScrollListener;
import com.landario.chezaiyi.wheelview.WheelView;

/**
 * Both callbacks are empty, so day wheel scrolling does nothing here.
 */
class TimeLineDayWheelScrollListener implements OnWheelScrollListener {
    final TimeLineActivity activity;

    TimeLineDayWheelScrollListener(TimeLineActivity timeLineActivity) {
        activity = timeLineActivity;
    }

    @Override
    public void onScrollingStarted(WheelView wheelView) {

    }

    @Override
    public void onScrollingFinished(WheelView wheelView) {

    }
}
