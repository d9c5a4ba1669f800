/*
 * Runs the verification code button countdown for RegistActivity using messages with what set to
 * 1, each lowering activity.countdownSeconds by one. While time remains, the button stays
 * unclickable, shows the refresh text with the seconds left, and the next message is posted one
 * second later. At zero the button is restored and the counter reset.
 */
package com.landario.chezaiyi.activity;

import android.os.Handler;

class CountdownHandler extends Handler {
	
	final RegistActivity activity;
	CountdownHandler(RegistActivity registactivity) {
        activity = registactivity;
    }

    public void handleMessage(android.os.Message message) {
        switch (message.what) {
            case 1:
                activity.countdownSeconds--;
                // Example: at 1 the decrement gives 0 and this branch re-enables the button; at 60
                // it gives 59, showing the refresh text with (59) and scheduling another tick.
                if (activity.countdownSeconds <= 0) {
                    // Reset to 60 so the next code request counts down again.
                    activity.countdownSeconds = 60;
                    activity.getCodeButton.setText(activity.getResources().getString(com.landario.chezaiyi.R.string.verification_code));
                    activity.getCodeButton.setClickable(true);
                    activity.getCodeButton.setBackgroundResource(com.landario.chezaiyi.R.drawable.yzhengma_bglan);
                    // Drops any still-queued tick so it cannot restart the countdown after the
                    // reset.
                    removeMessages(1);
                } else {
	                activity.getCodeButton.setBackgroundResource(com.landario.chezaiyi.R.drawable.yzhengma_bg);
	                activity.getCodeButton.setClickable(false);
	                activity.getCodeButton.setText((new StringBuilder(String.valueOf(activity.getResources().getString(
	                		com.landario.chezaiyi.R.string.refresh_code)))).append("(").append(activity.countdownSeconds).append(")")
	                        .toString());
                    android.os.Message message1 = new android.os.Message();
                    message1.what = 1;
                    sendMessageDelayed(message1, 1000L);
                }
                break;
        }
    }
}
