// Stand-in for the EaseMob IM SDK: supplies the texts and icon of the new-message notification.
package com.easemob.chat;

public interface OnMessageNotifyListener {
	/** The ticker text. */
	String onNewMessageNotify(EMMessage message);

	/** The content text; counts the senders and the messages not yet read. */
	String onLatestMessageNotify(EMMessage message, int fromUsers, int messages);

	String onSetNotificationTitle(EMMessage message);

	/** 0 means the app's icon. */
	int onSetSmallIcon(EMMessage message);
}
