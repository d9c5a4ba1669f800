package com.landario.chezaiyi.activity;

class ViewHeightListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    final RecorderActivity activity;
    ViewHeightListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    public void onGlobalLayout() {
        activity.mapBaseHeight = activity.mapContainer.getHeight();
        // Removed after the first callback, so mapBaseHeight is captured once rather than on every
        // later layout pass.
        activity.mapContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
