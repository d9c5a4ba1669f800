/*
 * Cancel callback for RecorderActivity's list dialog that dismisses activity.listDialog when a
 * cancel is reported.
 */
package com.landario.chezaiyi.activity;

class DialogCancelListener implements com.landario.chezaiyi.view.CancelCallback {

    final RecorderActivity activity;

    DialogCancelListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    @Override
    public void onCancel() {
        activity.listDialog.dismiss();
    }
}
