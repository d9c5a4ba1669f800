/*
 * Starts the recorder on a long press of AudioButton and flags the button, so its release handling
 * treats the take as a real recording.
 */
package com.landario.chezaiyi.view;

import android.view.View;

class AudioLongPressListener implements View.OnLongClickListener {
	final AudioButton audioButton;

	AudioLongPressListener(AudioButton audioButton) {
		this.audioButton = audioButton;
	}

	@Override
	public boolean onLongClick(View v) {
		audioButton.recorder.start();
		//添加longPressed标志位来处理Up事件中的判断
		audioButton.longPressed = true;
		return false;
	}
};
