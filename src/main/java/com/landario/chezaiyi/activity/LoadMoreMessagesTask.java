/*
 * Loads an older page of group messages for ConversationActivity, run one second after a pull-down
 * by ConversationRefreshListener. It reads and updates the activity's loading and initialized
 * flags and uses the first adapter message's id as the paging anchor. It always stops the refresh
 * spinner before returning.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.landario.chezaiyi.R;

import java.util.List;

class LoadMoreMessagesTask implements Runnable {

    final ConversationRefreshListener refreshListener;

    LoadMoreMessagesTask(ConversationRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        List<EMMessage> messages;
        // Paging requires the list scrolled to the top, no load in progress and initialized still
        // true; otherwise the no-more-data toast is shown.
        if (refreshListener.activity.listView.getFirstVisiblePosition() == 0 && !refreshListener.activity.loading && refreshListener.activity.initialized) {
            try {
                // Fetches up to pageSize messages older than the adapter's first message. Any
                // exception stops the spinner and skips this page.
                messages = refreshListener.activity.conversation.loadMoreGroupMsgFromDB(refreshListener.activity.messageAdapter.getMessage(0).getMsgId(), refreshListener.activity.pageSize);
            } catch (Exception e1) {
                refreshListener.activity.swipeLayout.setRefreshing(false);
                return;
            }

            if (messages.size() > 0) {
                refreshListener.activity.messageAdapter.notifyDataSetChanged();
                // scrollTo is given the position of the last message in the loaded batch.
                refreshListener.activity.messageAdapter.scrollTo(messages.size() - 1);
                // A short page means the start of history was reached, so initialized is cleared
                // and later pulls only show the toast. For example, a pageSize of 20 with 12
                // returned.
                if (messages.size() != refreshListener.activity.pageSize) {
                	refreshListener.activity.initialized = false;
                }
            } else
            	refreshListener.activity.initialized = false;

            refreshListener.activity.loading = false;
        } else {
            Toast.makeText(refreshListener.activity,
                    refreshListener.activity.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
        }
        refreshListener.activity.swipeLayout.setRefreshing(false);
    }
}
