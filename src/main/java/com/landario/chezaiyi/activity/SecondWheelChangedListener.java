package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.wheelview.OnWheelChangedListener;
import com.landario.chezaiyi.wheelview.WheelView;

class SecondWheelChangedListener implements OnWheelChangedListener {

    final RecorderActivity activity;

    SecondWheelChangedListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j) {
        String s = (String)activity.secondWheelAdapter.getItem(wheelview.getCurrentItem());
        activity.secondValue = s;
        activity.onSecondNumberChanged(Integer.parseInt(s));
        // Runs last, after secondValue and onSecondNumberChanged, so the third wheel is rebuilt
        // from the state they leave behind.
        activity.refreshThirdWheel(activity.thirdWheelData);
    }
}
