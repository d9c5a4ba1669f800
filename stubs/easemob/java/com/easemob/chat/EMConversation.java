// Stand-in for the EaseMob IM SDK: the messages with one user or group, kept in memory. "stored"
// plays the SDK's database, "loaded" the messages it has in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat
	}

	final String id;
	EMConversationType type = EMConversationType.Chat;
	final List<EMMessage> stored = new ArrayList<EMMessage>();
	final List<EMMessage> loaded = new ArrayList<EMMessage>();

	EMConversation(String id) {
		this.id = id;
	}

	/** Adds a message once (by id) to the conversation and its memory. */
	public synchronized void addMessage(EMMessage message) {
		if (indexOf(stored, message.getMsgId()) < 0) {
			stored.add(message);
		}
		if (indexOf(loaded, message.getMsgId()) < 0) {
			loaded.add(message);
		}
		EMChatManager.getInstance().remember(message);
	}

	synchronized void store(EMMessage message) {
		if (indexOf(stored, message.getMsgId()) < 0) {
			stored.add(message);
		}
		EMChatManager.getInstance().remember(message);
	}

	public synchronized List<EMMessage> getAllMessages() {
		return loaded;
	}

	public synchronized int getAllMsgCount() {
		return stored.size();
	}

	/** The message at a position of the loaded ones; it counts as read. */
	public synchronized EMMessage getMessage(int position) {
		EMMessage message = loaded.get(position);
		message.unread = false;
		return message;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : stored) {
			message.unread = false;
		}
	}

	synchronized int unreadCount() {
		int count = 0;
		for (EMMessage message : stored) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Puts up to pageSize stored messages older than startMsgId (the newest ones when it is null)
	 * in front of the loaded ones and returns them, oldest first.
	 */
	public synchronized List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		int end = startMsgId == null ? stored.size() : indexOf(stored, startMsgId);
		List<EMMessage> older = new ArrayList<EMMessage>();
		for (int i = Math.max(0, end - pageSize); i < end; i++) {
			if (indexOf(loaded, stored.get(i).getMsgId()) < 0) {
				older.add(stored.get(i));
			}
		}
		loaded.addAll(0, older);
		return older;
	}

	synchronized void clear() {
		stored.clear();
		loaded.clear();
	}

	private static int indexOf(List<EMMessage> messages, String msgId) {
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).getMsgId().equals(msgId)) {
				return i;
			}
		}
		return -1;
	}
}
