/*
 * Dismiss callback for RecorderActivity's list dialog; on the callback it calls dismiss on
 * activity.listDialog.
 */
package com.landario.chezaiyi.activity;

class DialogDismissListener implements com.landario.chezaiyi.view.DismissCallback {

    final RecorderActivity activity;

    DialogDismissListener(RecorderActivity recorderactivity) {
        activity = recorderactivity;
    }

    @Override
    public void onDismiss() {
        activity.listDialog.dismiss();
    }
}
