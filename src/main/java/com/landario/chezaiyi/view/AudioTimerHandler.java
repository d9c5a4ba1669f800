/*
 * Keeps AudioButton's timer running by posting a fresh code-272 message after each one it handles,
 * until AudioButton.stopTimer removes the pending message; other codes are ignored.
 */
package com.landario.chezaiyi.view;

import android.os.Handler;
import android.os.Message;

/**录音计时的handler，每100毫秒累加0.1秒*/
class AudioTimerHandler extends Handler {
	final AudioButton audioButton;

	AudioTimerHandler(AudioButton audioButton) {
		this.audioButton = audioButton;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 272:
			audioButton.seconds += 0.1F;
			Message message = Message.obtain();
			message.what = 272;
			sendMessageDelayed(message, 100);
			break;
		}
	}
};
