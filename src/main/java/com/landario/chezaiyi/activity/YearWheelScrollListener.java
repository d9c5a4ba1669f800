/*
 * Holds RecorderActivity so that onScrollingFinished can read yearAdapter; that read needs the
 * current item to be a String, or the cast throws ClassCastException when scrolling ends.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelScrollListener;
import com.landario.chezaiyi.wheelview.WheelView;

/**
 * Scroll start and end change no activity state. The year wheel's selection is recorded by
 * YearWheelChangedListener on each change.
 */
class YearWheelScrollListener implements OnWheelScrollListener {

    final RecorderActivity activity;

    YearWheelScrollListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    @Override
    public void onScrollingStarted(WheelView wheelview) {
    }

    @Override
    public void onScrollingFinished(WheelView wheelview) {
        String s = (String)activity.yearAdapter.getItemText(wheelview.getCurrentItem());
    }
}
