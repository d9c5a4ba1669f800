/*
 * Runs the one-second countdown for the mail code button, driven by messages with what 1 that it
 * re-posts to itself. Each tick lowers activity.countdown by one. While the count is above zero,
 * the button stays greyed and unclickable and shows the seconds left. Otherwise the count goes
 * back to 60 and the button is freed.
 */
package com.landario.chezaiyi.activity;

import android.os.Handler;
import android.os.Message;

import com.landario.chezaiyi.R;

class MailCodeCountdownHandler extends Handler {

	final PersonalMailSet activity;

	MailCodeCountdownHandler(PersonalMailSet personalMailSet) {
		this.activity = personalMailSet;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Starting from 60, the first tick shows "(59)". 59 further ticks, one second apart,
			// bring it to 0 and end the chain.
			activity.countdown--;
			if (activity.countdown > 0) {
				activity.getCodeButton.setBackgroundResource(R.drawable.yzhengma_bg);
				activity.getCodeButton.setClickable(false);
				activity.getCodeButton.setText(activity.getResources().getString(R.string.refresh_code) + "(" + activity.countdown + ")");
				Message message = new Message();
				message.what = 1;
				this.sendMessageDelayed(message, 1000);
			} else {
				activity.countdown = 60;
				activity.getCodeButton.setText(activity.getResources().getString(R.string.verification_code));
				activity.getCodeButton.setClickable(true);
				activity.getCodeButton.setBackgroundResource(R.drawable.yzhengma_bglan);
				// This drops any tick still queued, so a second chain cannot restart the count
				// after the reset.
				removeMessages(1);
				return;
			}
			break;
		}
	}

}
