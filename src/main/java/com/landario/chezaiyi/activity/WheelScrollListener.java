package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelScrollListener;
import com.landario.chezaiyi.wheelview.WheelView;

/**
 * Scroll start and end change no activity state. The first wheel's selection is recorded by
 * NumberWheelChangedListener on each change.
 */
class WheelScrollListener implements OnWheelScrollListener {

    final RecorderActivity activity;

    WheelScrollListener(RecorderActivity recorderactivity) {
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
