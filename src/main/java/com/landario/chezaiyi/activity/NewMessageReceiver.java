/*
 * Reads the msgid and from extras and looks up that message. It refreshes the activity's
 * conversation for its groupId and adds the message only when it belongs to that group.
 */
package com.landario.chezaiyi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;

/**
 * 接收新消息广播，将属于当前群聊的消息加入会话
 */
class NewMessageReceiver extends BroadcastReceiver {

	final ConversationActivity activity;

	NewMessageReceiver(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgId = intent.getStringExtra("msgid");
		String msgFrom = intent.getStringExtra("from");
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);

		activity.conversation = EMChatManager.getInstance().getConversation(activity.groupId);
		// For group messages the sender extra is replaced by the message's recipient, so the check
		// below compares group ids.
		if (message.getChatType() == ChatType.GroupChat)
			msgFrom = message.getTo();
		if (msgFrom.equals(activity.groupId)) {
			activity.conversation.addMessage(message);
			// The adapter is refreshed only after a message is added; messages for other chats are
			// ignored.
			activity.messageAdapter.refreshMessages();

		}
	}
}
