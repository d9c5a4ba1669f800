package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.view.AudioStartListener;

class ConversationRefreshCallback implements AudioStartListener {

    final ConversationActivity activity;

    ConversationRefreshCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the activity's animation whenever audio starts.
     */
    public void onAudioStart() {
        activity.showAnima();
    }
}
