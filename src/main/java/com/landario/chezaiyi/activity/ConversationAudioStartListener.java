/*
 * Adapts AudioStartListener to ConversationActivity; showAnima runs on whatever thread calls
 * onAudioStart, with no thread switch made here.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.view.AudioStartListener;

class ConversationAudioStartListener implements AudioStartListener {

    final ConversationActivity activity;

    ConversationAudioStartListener(ConversationActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the activity's animation whenever audio starts.
     */
    public void onAudioStart() {
        activity.showAnima();
    }
}
