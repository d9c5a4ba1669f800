/*
 * Releases a voice message's MediaPlayer when its clip ends, then has the owning VoicePlayer
 * restore its icon and playing state.
 */
package com.landario.chezaiyi.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final VoicePlayer	owner;

	PlaybackCompletionListener(VoicePlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.player.release();
		owner.player = null;
		owner.stopPlayback();

	}
}
