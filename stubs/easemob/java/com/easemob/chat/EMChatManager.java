// Stand-in for the EaseMob IM SDK: the chat client. It logs in to the server stand-in's IM relay,
// sends messages through it, long-polls it for incoming ones (announced one at a time by the
// new-message broadcast, and by a notification) and keeps the conversations in memory. Video calls
// are signalled through the relay; no media flows (a device/renderer stand-in).
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;
import com.easemob.exceptions.EMServiceNotReadyException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private static final int NOTIFICATION_ID = 341;

	Context context;
	volatile String token;
	/** The logged-in IM id (the sender of messages made now). */
	volatile String user;
	private volatile boolean connected;
	/** Raised at each login and logout; a poll thread of an older session stops. */
	private volatile int session;
	private String callPeer;
	private final EMChatOptions options = new EMChatOptions();
	/**
	 * Conversations and messages live only in these maps and are lost with the process. The
	 * EaseMob SDK keeps them in a local database per account and loads them again after login.
	 */
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private final Map<String, EMMessage> messages = new LinkedHashMap<String, EMMessage>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	/** Received messages whose new-message broadcast has not gone yet (main looper only). */
	private final List<EMMessage> unannounced = new ArrayList<EMMessage>();
	private boolean announcing;
	private final List<EMCallStateChangeListener> callListeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
	/** Sends, logins and call signals run here one after another, in the order they were asked. */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "easemob-worker");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(final String userName, final String password, final EMCallBack callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject reply;
				try {
					reply = Relay.post("login", new JSONObject().put("user", userName).put("pwd", password));
				} catch (Exception e) {
					callback.onError(Relay.NETWORK_ERROR, e.toString());
					return;
				}
				if (reply.optInt("code") != 0) {
					callback.onError(reply.optInt("code"), reply.optString("error"));
					return;
				}
				synchronized (EMChatManager.this) {
					if (!userName.equals(user)) {
						// Another account: its conversations are not this one's.
						conversations.clear();
						messages.clear();
					}
					user = userName;
					token = reply.optString("token");
					connected = true;
					startPolling(++session);
				}
				for (EMConnectionListener listener : connectionListeners) {
					listener.onConnected();
				}
				callback.onSuccess();
			}
		});
	}

	public synchronized void logout() {
		session++;
		connected = false;
		final String oldToken = token;
		token = null;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Relay.post("logout", new JSONObject().put("token", oldToken));
				} catch (Exception e) {
					// The relay forgets the session on its own when it is gone.
				}
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public synchronized EMConversation getConversation(String id) {
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			conversation = new EMConversation(id);
			conversations.put(id, conversation);
		}
		return conversation;
	}

	public EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
		EMConversation conversation = getConversation(id);
		conversation.type = type;
		return conversation;
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	synchronized void remember(EMMessage message) {
		messages.put(message.getMsgId(), message);
	}

	/** Stores the message in its conversation; only with addToConversation is it among the loaded ones. */
	public void saveMessage(EMMessage message, boolean addToConversation) {
		if (message.from == null) {
			message.from = user;
		}
		EMConversation conversation = getConversation(String.valueOf(message.conversationId()));
		if (addToConversation) {
			conversation.addMessage(message);
		} else {
			conversation.store(message);
		}
	}

	public synchronized boolean clearConversation(String id) {
		EMConversation conversation = conversations.remove(id);
		if (conversation == null) {
			return false;
		}
		for (EMMessage message : conversation.stored) {
			messages.remove(message.getMsgId());
		}
		conversation.clear();
		return true;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + (context == null ? "" : context.getPackageName());
	}

	public void setMessageListened(EMMessage message) {
		message.listened = true;
	}

	/**
	 * Sends a message to a user or (chat type GroupChat) to a group's members. The status is
	 * INPROGRESS until the relay has answered, then SUCCESS or FAIL (with getError) before the
	 * callback is told, from the worker thread.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String sessionToken;
		synchronized (this) {
			message.from = user;
			message.status = EMMessage.Status.INPROGRESS;
			message.error = 0;
			sessionToken = token;
		}
		getConversation(String.valueOf(message.getTo())).addMessage(message);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				int code;
				String error;
				try {
					JSONObject reply = sessionToken == null
							? new JSONObject().put("code", Relay.NETWORK_ERROR).put("error", "not logged in")
							: Relay.post("send", toJson(message).put("token", sessionToken));
					code = reply.optInt("code");
					error = reply.optString("error");
					if (code == 0 && message.getBody() instanceof FileMessageBody) {
						((FileMessageBody) message.getBody()).remoteUrl = reply.optString("url");
					}
				} catch (Exception e) {
					code = Relay.NETWORK_ERROR;
					error = e.toString();
				}
				message.error = code;
				message.status = code == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
				if (callback == null) {
					return;
				}
				if (code == 0) {
					callback.onSuccess();
				} else {
					callback.onError(code, error);
				}
			}
		});
	}

	private static JSONObject toJson(EMMessage message) throws JSONException, IOException {
		JSONObject json = new JSONObject().put("id", message.getMsgId()).put("to", message.getTo())
				.put("chatType", message.getChatType().name()).put("type", message.getType().name())
				.put("time", message.getMsgTime()).put("attrs", new JSONObject(message.attributes));
		MessageBody body = message.getBody();
		if (body instanceof TextMessageBody) {
			json.put("text", ((TextMessageBody) body).getMessage());
		} else if (body instanceof FileMessageBody) {
			File file = new File(((FileMessageBody) body).getLocalUrl());
			FileInputStream in = new FileInputStream(file);
			json.put("fileName", file.getName()).put("data", Base64.encodeToString(Relay.read(in), Base64.NO_WRAP));
			if (body instanceof VoiceMessageBody) {
				json.put("length", ((VoiceMessageBody) body).getLength());
			}
		}
		return json;
	}

	private void startPolling(final int mySession) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (session == mySession) {
					poll(mySession);
				}
			}
		}, "easemob-poll");
		thread.setDaemon(true);
		thread.start();
	}

	/** One long poll: waits up to 20 s on the relay for messages and takes them in. */
	private void poll(int mySession) {
		JSONObject reply;
		String pollUser = user;
		try {
			reply = Relay.post("poll", new JSONObject().put("token", token).put("wait", 20000));
		} catch (Exception e) {
			if (session == mySession && connected) {
				connected = false;
				for (EMConnectionListener listener : connectionListeners) {
					listener.onDisconnected(Relay.NETWORK_ERROR);
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ignored) {
			}
			return;
		}
		if (reply.optInt("code") != 0 && session == mySession) {
			// The relay no longer knows this session (it restarted, or the account is gone).
			session++;
			connected = false;
			for (EMConnectionListener listener : connectionListeners) {
				listener.onDisconnected(reply.optInt("code"));
			}
			return;
		}
		if (session == mySession && !connected) {
			connected = true;
			for (EMConnectionListener listener : connectionListeners) {
				listener.onConnected();
			}
		}
		// Messages the relay handed over belong to this account even if it has logged in again since.
		JSONArray list = pollUser.equals(user) ? reply.optJSONArray("messages") : null;
		for (int i = 0; list != null && i < list.length(); i++) {
			try {
				receive(list.optJSONObject(i));
			} catch (RuntimeException e) {
				e.printStackTrace(); // a malformed message is dropped
			}
		}
	}

	/** Builds a received message, fetches its file, then hands it to the app on the main looper. */
	private void receive(JSONObject json) {
		EMMessage.Type type = EMMessage.Type.valueOf(json.optString("type"));
		final EMMessage message = new EMMessage(type, EMMessage.Direct.RECEIVE);
		message.setMsgId(json.optString("id"));
		message.from = json.optString("from");
		message.to = json.optString("to");
		message.setChatType(EMMessage.ChatType.valueOf(json.optString("chatType")));
		message.msgTime = json.optLong("time");
		message.unread = true;
		message.status = EMMessage.Status.SUCCESS;
		JSONObject attrs = json.optJSONObject("attrs");
		for (Iterator<String> keys = attrs == null ? null : attrs.keys(); keys != null && keys.hasNext();) {
			String key = keys.next();
			message.attributes.put(key, attrs.opt(key));
		}
		if (type == EMMessage.Type.TXT) {
			message.addBody(new TextMessageBody(json.optString("text")));
		} else {
			String url = json.optString("url");
			File file = new File(new File(context == null ? new File(System.getProperty("java.io.tmpdir"))
					: context.getCacheDir(), "easemob"), url.substring(url.lastIndexOf('/') + 1));
			FileMessageBody body = type == EMMessage.Type.VOICE ? new VoiceMessageBody(file, json.optInt("length"))
					: new ImageMessageBody(file.getAbsolutePath(), url);
			body.remoteUrl = url;
			message.addBody(body);
			try {
				Relay.download(url, file);
			} catch (IOException e) {
				message.status = EMMessage.Status.FAIL;
			}
		}
		mainHandler().post(new Runnable() {
			@Override
			public void run() {
				EMConversation conversation = getConversation(message.conversationId());
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					conversation.type = EMConversation.EMConversationType.GroupChat;
				}
				conversation.addMessage(message);
				if (context != null) {
					unannounced.add(message);
					if (!announcing) {
						announceNext();
					}
				}
			}
		});
	}

	/**
	 * Sends the new-message broadcast of the oldest unannounced message; the next one goes when
	 * the receivers are done with this one (its result receiver), so a burst arrives one by one.
	 */
	private void announceNext() {
		announcing = !unannounced.isEmpty();
		if (!announcing) {
			return;
		}
		EMMessage message = unannounced.remove(0);
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", message.getFrom());
		intent.putExtra("type", message.getType().ordinal());
		context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announceNext();
			}
		}, null, 0, null, null);
		notifyNewMessage(message);
	}

	/** Posts the new-message notification when the app has set the texts for it. */
	private void notifyNewMessage(EMMessage message) {
		OnMessageNotifyListener texts = options.notifyListener;
		if (texts == null) {
			return;
		}
		int unread = 0;
		Set<String> senders = new HashSet<String>();
		for (EMConversation conversation : new ArrayList<EMConversation>(conversations.values())) {
			int count = conversation.unreadCount();
			unread += count;
			if (count > 0) {
				senders.add(conversation.id);
			}
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("easemob", "messages",
				NotificationManager.IMPORTANCE_DEFAULT));
		int icon = texts.onSetSmallIcon(message);
		if (icon == 0) {
			icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
					: android.R.drawable.stat_notify_chat;
		}
		// Where the app gives no text, the stand-in's own: how many senders and unread messages.
		String standard = senders.size() + "个联系人发来" + unread + "条消息";
		Notification.Builder builder = new Notification.Builder(context, "easemob").setSmallIcon(icon)
				.setTicker(orStandard(texts.onNewMessageNotify(message), standard))
				.setContentTitle(orStandard(texts.onSetNotificationTitle(message), standard))
				.setContentText(orStandard(texts.onLatestMessageNotify(message, senders.size(), unread), standard))
				.setWhen(message.getMsgTime()).setAutoCancel(true);
		if (options.noticeBySound) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		Intent intent = options.clickListener == null ? null : options.clickListener.onNotificationClick(message);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	private static String orStandard(String text, String standard) {
		return text == null ? standard : text;
	}

	private static Handler mainHandler() {
		return new Handler(Looper.getMainLooper());
	}

	public void addCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.add(listener);
	}

	public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.remove(listener);
	}

	/** Tells the listeners on the main looper, so that listeners added right after the call hear it. */
	private void callState(final CallState state, final CallError error) {
		mainHandler().post(new Runnable() {
			@Override
			public void run() {
				for (EMCallStateChangeListener listener : callListeners) {
					listener.onCallStateChanged(state, error);
				}
			}
		});
	}

	/**
	 * Calls a user through the relay: CONNECTING, then ACCEPTED when the callee (the dash-cam)
	 * takes it, or DISCONNNECTED with the reason.
	 */
	public void makeVideoCall(final String callee) throws EMServiceNotReadyException {
		final String sessionToken;
		synchronized (this) {
			if (!connected || token == null) {
				throw new EMServiceNotReadyException("not logged in to the IM relay");
			}
			sessionToken = token;
			callPeer = callee;
		}
		callState(CallState.CONNECTING, CallError.ERROR_NONE);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				CallError error;
				try {
					JSONObject reply = Relay.post("call", new JSONObject().put("token", sessionToken).put("to", callee));
					error = reply.optInt("code") == 0 ? null : CallError.valueOf(reply.optString("callError"));
				} catch (Exception e) {
					error = CallError.ERROR_TRANSPORT;
				}
				if (error == null) {
					callState(CallState.ACCEPTED, CallError.ERROR_NONE);
				} else {
					synchronized (EMChatManager.this) {
						callPeer = null;
					}
					callState(CallState.DISCONNNECTED, error);
				}
			}
		});
	}

	public void endCall() {
		final String peer;
		final String sessionToken;
		synchronized (this) {
			peer = callPeer;
			sessionToken = token;
			callPeer = null;
		}
		if (peer == null) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Relay.post("endCall", new JSONObject().put("token", sessionToken).put("to", peer));
				} catch (Exception e) {
					// The call is over on this side either way.
				}
				callState(CallState.DISCONNNECTED, CallError.ERROR_NONE);
			}
		});
	}
}
