/*
 * Plays one chat message's voice clip when its bubble is clicked, showing an animation on the icon
 * meanwhile. The static isPlaying and current tie all instances together, so a click first stops
 * whichever clip plays elsewhere. startPlayback makes a MediaPlayer per clip;
 * PlaybackCompletionListener releases it at the end and calls stopPlayback, which restores the
 * still icon and refreshes the adapter.
 */
package com.landario.chezaiyi.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VoiceMessageBody;
import com.landario.chezaiyi.R;

import java.io.File;
import java.io.IOException;

public class VoicePlayer implements View.OnClickListener {
	private EMMessage message;
	private BaseAdapter adapter;
	private ImageView icon;
	private ImageView unreadIndicator;
	/**
	 * Shared by every instance; set in startPlayback and cleared in stopPlayback.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayer current = null;
	private VoiceMessageBody voiceBody;
	private AnimationDrawable animation = null;

	public VoicePlayer(EMMessage message, BaseAdapter adapter, ImageView icon, ImageView unreadIndicator) {
		this.message = message;
		this.adapter = adapter;
		this.icon = icon;
		this.unreadIndicator = unreadIndicator;
		voiceBody = (VoiceMessageBody) message.getBody();
	}

	 /**
	  * Package-visible so PlaybackCompletionListener can release and clear it.
	  */
	 MediaPlayer player = null;
	/**
	 * Does nothing when the file is missing, nor when it cannot be prepared; prepare errors are
	 * printed.
	 */
	private void startPlayback(String uri) {
		File file = new File(uri);
		if(file.exists()){
			player = new MediaPlayer();
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			try {
				player.setDataSource(uri);
				player.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return;
			} catch (SecurityException e) {
				e.printStackTrace();
				return;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			isPlaying = true;
			current = this;
			startAnimation();
			player.start();
			startAnimation();
		}

	}

	public void stopPlayback() {
		// animation is set only by startAnimation, so this needs a playback to have started first.
		animation.stop();

		if (message.direct == Direct.RECEIVE) {
			icon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			icon.setImageResource(R.drawable.chatto_voice_playing);
		}
		if(player!=null){
			player.stop();
			player.release();
		}
		isPlaying = false;

		adapter.notifyDataSetChanged();
	}

	public void startAnimation() {
		// Start the voice icon animation
		if (message.direct == Direct.RECEIVE) {
			icon.setImageResource(R.anim.voice_from_icon);
		} else {
			icon.setImageResource(R.anim.voice_to_icon);
		}
		animation = (AnimationDrawable) icon.getDrawable();
		animation.start();
	}

	@Override
	public void onClick(View view) {
		if (isPlaying) {
			current.stopPlayback();
		}
		// Sent clips play from the local file at once; received ones only when the status is
		// SUCCESS and the file exists, and the first play hides the unread dot and marks the
		// message listened in the chat SDK.
		if (message.direct == Direct.SEND) {
			startPlayback(voiceBody.getLocalUrl());
		} else {
			if (message.status == Status.SUCCESS) {
				if ((new File(voiceBody.getLocalUrl())).exists()) {
					if (!message.isListened() && unreadIndicator != null && unreadIndicator.getVisibility() == View.VISIBLE) {
						unreadIndicator.setVisibility(View.INVISIBLE);
						// Mark the message as listened
						EMChatManager.getInstance().setMessageListened(message);
					}
					startPlayback(voiceBody.getLocalUrl());
				}
			}
		}

	}
}
