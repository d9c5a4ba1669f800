// Stand-in for the EaseMob IM SDK: one chat message (text, voice or image) and its send state.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum Type {
		TXT, VOICE, IMAGE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	/** CREATE: made but not yet handed to sendMessage. */
	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public Direct direct;
	public Status status;
	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	String from;
	String to;
	private String msgId = UUID.randomUUID().toString();
	long msgTime = System.currentTimeMillis();
	/** Values are JSONObjects or Strings. */
	final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	boolean listened;
	boolean unread;
	int error;

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		String user = EMChatManager.getInstance().user;
		message.from = user == null ? "" : user;
		message.status = Status.CREATE;
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	/** The receiver: a user's IM id, or the group id for a group message. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public Type getType() {
		return type;
	}

	public void setAttribute(String key, JSONObject value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		Object value = attributes.get(key);
		if (value == null) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return value.toString();
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isListened() {
		return listened;
	}

	/** The error code of a failed send, 0 otherwise. */
	public int getError() {
		return error;
	}

	/** The conversation this message belongs to: the group, or the other user. */
	String conversationId() {
		return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
	}
}
