/*
 * Closes ConversationActivity's progress dialog when a message with what equal to 1 arrives; other
 * codes, and a dialog that is still null, are ignored.
 */
package com.landario.chezaiyi.activity;

import android.os.Handler;
import android.os.Message;

class ConversationDismissHandler extends Handler {

    final ConversationActivity activity;

    ConversationDismissHandler(ConversationActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1 && activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
