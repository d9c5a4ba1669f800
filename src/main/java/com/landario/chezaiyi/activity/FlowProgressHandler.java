package com.landario.chezaiyi.activity;

import android.os.Handler;
import android.os.Message;

class FlowProgressHandler extends Handler {

	private final FlowActivity activity;

	FlowProgressHandler(FlowActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		// Each tick adds 10 and reposts after 1 ms until animatedFlow exceeds clampedRemain.
		// Progress is scaled to 0..99, e.g. 500 of 1000 gives 49.
		if (msg.what == 1) {
			if (activity.animatedFlow <= activity.clampedRemain) {
				activity.animatedFlow = activity.animatedFlow + 10;
				activity.waveView.setProgress((int) (activity.animatedFlow * 1.0f / activity.allFlow * 1.0f * 99));
				Message tempMsg = new Message();
				tempMsg.what = 1;
				sendMessageDelayed(tempMsg, 1);
			} else {
				
				// 动画结束，重置进度值
				activity.animatedFlow = 0;
				
				removeMessages(1);
			}
		}
	}
}
