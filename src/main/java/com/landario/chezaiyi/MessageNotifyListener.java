/*
 * Supplies notification text for incoming chat messages. For a group message it reads the push
 * title from the message's em_apns_ext JSON and stores it on the service.
 */
package com.landario.chezaiyi;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.exceptions.EaseMobException;
import com.landario.chezaiyi.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MessageNotifyListener implements OnMessageNotifyListener {
	final NotificationService service;

	MessageNotifyListener(final NotificationService notificationService) {
		service = notificationService;
	}

	@Override
	public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
			int messageNum) {
		// Only group messages update the title. A single-chat message, or a failed read or parse,
		// returns whatever pushTitle held before.
		if (message.getChatType() == ChatType.GroupChat) {
			try {
				service.apnsExt = message.getStringAttribute("em_apns_ext");

				JSONObject json = new JSONObject(service.apnsExt);

				// optString gives an empty string when em_push_title is absent.
				service.pushTitle = json.optString("em_push_title");
			} catch (EaseMobException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return service.pushTitle;
	}

	@Override
	public String onNewMessageNotify(EMMessage message) {
		// The text starts with the sender's id.
		return message.getFrom()+"发来了一条消息:";
	}

	@Override
	public int onSetSmallIcon(EMMessage message) {
		return 0;
	}

	@Override
	public String onSetNotificationTitle(EMMessage message) {
		// Single chats use a digest of the message, and all other types use a fixed group-message
		// text.
		return (message.getChatType() == ChatType.Chat) ? CommonUtils.getMessageDigest(message, service)
				: "收到新的群组消息";
	}
}
