package com.landario.chezaiyi.activity;

class ViewHeightListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    final RecorderActivity activity;
    ViewHeightListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    public void onGlobalLayout() {
        activity.contentHeight = activity.contentLayout.getHeight();
        // Removed after the first callback, so contentHeight is captured once rather than on every
        // later layout pass.
        activity.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
