/*
 * Runs the one-second countdown for the password recovery code button, using messages with what 1
 * that it re-posts to itself. Each tick lowers countdownSeconds. While it stays above zero, the
 * button is greyed, unclickable and shows the seconds left. At zero, the count returns to 60 and
 * the button is enabled again.
 */
package com.landario.chezaiyi.activity;

import android.os.Handler;
import android.os.Message;

import com.landario.chezaiyi.R;

class PwdRecoveryCodeCountdownHandler extends Handler {

	final PwdrecoveryActivity activity;

	PwdRecoveryCodeCountdownHandler(PwdrecoveryActivity pwdrecoveryActivity) {
		this.activity = pwdrecoveryActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Starting from 60, the first tick shows "(59)". 59 more ticks, one second apart,
			// reach 0 and stop the chain.
			activity.countdownSeconds--;
			if (activity.countdownSeconds > 0) {
				activity.getCodeButton.setBackgroundResource(R.drawable.yzhengma_bg);
				activity.getCodeButton.setClickable(false);
				activity.getCodeButton.setText(activity.getResources().getString(R.string.refresh_code) + "(" + activity.countdownSeconds + ")");
				Message message = new Message();
				message.what = 1;
				this.sendMessageDelayed(message, 1000);
			} else {
				activity.countdownSeconds = 60;
				activity.getCodeButton.setText(activity.getResources().getString(R.string.verification_code));
				activity.getCodeButton.setClickable(true);
				activity.getCodeButton.setBackgroundResource(R.drawable.yzhengma_bglan);
				// This drops any queued tick, so a duplicate chain cannot keep counting after the
				// reset.
				removeMessages(1);
				return;
			}
			break;
		}
	}

}
