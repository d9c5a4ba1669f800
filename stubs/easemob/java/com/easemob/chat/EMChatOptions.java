// Stand-in for the EaseMob IM SDK: notification options of the chat client.
package com.easemob.chat;

public class EMChatOptions {
	OnMessageNotifyListener notifyListener;
	OnNotificationClickListener clickListener;
	boolean noticeBySound = true;

	public void setNotifyText(OnMessageNotifyListener listener) {
		notifyListener = listener;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		clickListener = listener;
	}

	public void setNoticeBySound(boolean sound) {
		noticeBySound = sound;
	}
}
