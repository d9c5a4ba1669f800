/*
 * Runs on the UI thread after a send finishes. A SUCCESS status shows nothing; FAIL shows a toast
 * made of the send-failure string followed by a second string chosen by the message's error code.
 * The adapter is then refreshed in all cases so the row shows its new status.
 */
package com.landario.chezaiyi.adapter;

import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.landario.chezaiyi.R;

class SendFailToast implements Runnable {
    public void run() {
        if (message.status == EMMessage.Status.SUCCESS) {
            
        } else if (message.status == EMMessage.Status.FAIL) {
            // -2001 and -2000 each pick their own message resource; every other code uses the
            // connection-failure text.
            if (message.getError() == -2001) {
                Toast.makeText(
                        adapter.activity,
                        adapter.activity.getString(R.string.send_fail) + adapter.activity.getString(R.string.error_send_invalid_content),
                        Toast.LENGTH_SHORT).show();
            } else if (message.getError() == -2000) {
                Toast.makeText(
                        adapter.activity,
                        adapter.activity.getString(R.string.send_fail) + adapter.activity.getString(R.string.error_send_not_in_the_group),
                        Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(adapter.activity,
                        adapter.activity.getString(R.string.send_fail) + adapter.activity.getString(R.string.connect_failuer_toast),
                        Toast.LENGTH_SHORT).show();
            }

        }
        // Runs for every status, including ones that are neither SUCCESS nor FAIL.
        adapter.notifyDataSetChanged();
    }

    SendFailToast(MessageAdapter adapter,EMMessage msg) {
        this.adapter = adapter;
        this.message = msg;
    }
    final MessageAdapter adapter;
   
    private final EMMessage message;
}
