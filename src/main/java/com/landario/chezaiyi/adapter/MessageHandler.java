/*
 * Carries out MessageAdapter's queued requests: what 0 copies the conversation's messages into the
 * adapter's array and refreshes, what 1 scrolls the ConversationActivity list to the last row, and
 * what 2 scrolls to the row given in arg1. Scrolling is skipped when the adapter's activity is not
 * a ConversationActivity, and unknown codes are ignored.
 */
package com.landario.chezaiyi.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.landario.chezaiyi.activity.ConversationActivity;

class MessageHandler extends Handler {

    private void refreshMessages() {
        adapter.messages = adapter.conversation
                .getAllMessages()
                .toArray(
                        new EMMessage[adapter.conversation.getAllMessages()
                                .size()]);
        for (int i = 0; i < adapter.messages.length; i++) {
        	adapter.conversation.getMessage(i);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            refreshMessages();
            break;
        case 1:
            if (adapter.activity instanceof ConversationActivity) {
                ListView listView = ((ConversationActivity) adapter.activity).getListView();
                // An empty array skips scrolling, since getCount() - 1 would be -1.
                if (adapter.messages.length > 0) {
                    // scroll to the last line of list
                    listView.setSelection(adapter.getCount() - 1);
                }
                
            }
           
            break;
        case 2:
            // The position comes from scrollTo and is passed to setSelection as is.
            int position = msg.arg1;
            if (adapter.activity instanceof ConversationActivity) {
                ListView listView = ((ConversationActivity) adapter.activity).getListView();
                // scroll to specific line
                listView.setSelection(position);
            }
            break;
        default:
            break;
        }
    }

    MessageHandler(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    final MessageAdapter adapter;
}
