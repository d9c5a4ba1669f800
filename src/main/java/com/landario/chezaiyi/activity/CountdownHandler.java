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
                // Decremented before display: from 60, the first tick shows (59), and the 60th
                // tick restores the button.
                activity.countdown--;
                if (activity.countdown <= 0) {
                    activity.codeButton.setText(activity.getResources().getString(com.landario.chezaiyi.R.string.verification_code));
                    activity.codeButton.setClickable(true);
                    activity.codeButton.setBackgroundResource(com.landario.chezaiyi.R.drawable.yzhengma_bglan);
                    // Clears any queued tick, so the chain stops here.
                    removeMessages(1);
                } else {
	                activity.codeButton.setBackgroundResource(com.landario.chezaiyi.R.drawable.yzhengma_bg);
	                activity.codeButton.setClickable(false);
	                activity.codeButton.setText((new StringBuilder(String.valueOf(activity.getResources().getString(
	                		com.landario.chezaiyi.R.string.refresh_code)))).append("(").append(activity.countdown).append(")")
	                        .toString());
                    android.os.Message message1 = new android.os.Message();
                    message1.what = 1;
                    // Each tick schedules exactly one successor. Only one chain should run, or
                    // countdown drops faster than once per second.
                    sendMessageDelayed(message1, 1000L);
                }
                break;
        }
    }
}
