/*
 * Month changes reach RecorderActivity through MonthWheelChangedListener, which refreshes the day
 * wheel on every change, so nothing here waits for scrolling to stop.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelScrollListener;
import com.landario.chezaiyi.wheelview.WheelView;

/**
 * Both callbacks are empty, so attaching this changes no state. The activity field is never read.
 */
class MonthWheelScrollListener implements OnWheelScrollListener {

    final RecorderActivity activity;

    MonthWheelScrollListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    @Override
    public void onScrollingStarted(WheelView wheelview) {
    }

    @Override
    public void onScrollingFinished(WheelView wheelview) {
    }
}
