/*
 * Swipe-to-refresh listener for the chat screen that schedules LoadMoreMessagesTask one second
 * later on a Handler tied to the calling thread's looper.
 */
package com.landario.chezaiyi.activity;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class ConversationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ConversationActivity activity;

    ConversationRefreshListener(ConversationActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        new Handler().postDelayed(new LoadMoreMessagesTask(this), 1000);
    }
}
