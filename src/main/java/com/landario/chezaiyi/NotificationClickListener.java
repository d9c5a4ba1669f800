/*
 * Chooses which screen opens when a chat notification is tapped. Single chats open
 * SafeMsgActivity, and group chats open ConversationActivity with the group id.
 */
package com.landario.chezaiyi;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.OnNotificationClickListener;
import com.landario.chezaiyi.activity.ConversationActivity;
import com.landario.chezaiyi.activity.SafeMsgActivity;

class NotificationClickListener implements OnNotificationClickListener {
	final NotificationService service;

	NotificationClickListener(final NotificationService notificationService) {
		service = notificationService;
	}

	@Override
	public Intent onNotificationClick(EMMessage message) {
		ChatType chatType = message.getChatType();
		Intent intent = null;
		if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
			intent = new Intent(service.getApplicationContext(), SafeMsgActivity.class);

		} else if (chatType == EMMessage.ChatType.GroupChat) {
			intent = new Intent(service.getApplicationContext(), ConversationActivity.class);

			// For a group message the recipient field is the group id.
			String groupId = message.getTo();
			intent.putExtra("groupId", groupId);
		}
		// Types other than Chat and GroupChat return null.
		return intent;
	}
}
