// Server stand-in (stands in for the EaseMob IM server): the IM relay under /im/ that the EaseMob
// SDK stand-in (stubs/easemob) talks to with JSON POSTs. It keeps IM accounts, groups, login
// sessions and a queue of undelivered messages per account (fetched by long poll); messages to a
// dash-cam stand-in go straight to it. Modules use the Java API: createAccount, group(id), send*.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ImRelay {
	/** Error codes the SDK knows. */
	static final int NOT_LOGGED_IN = -1001, BAD_LOGIN = -1005, NOT_IN_GROUP = -2000, INVALID_CONTENT = -2001,
			NO_SUCH_USER = -1;

	public static class Group {
		public final String id;
		private final Set<String> members = new LinkedHashSet<String>();

		Group(String id) {
			this.id = id;
		}

		public synchronized void add(String... imIds) {
			Collections.addAll(members, imIds);
		}

		public synchronized void remove(String imId) {
			members.remove(imId);
		}

		public synchronized boolean has(String imId) {
			return members.contains(imId);
		}

		public synchronized List<String> members() {
			return new ArrayList<String>(members);
		}
	}

	private final ServerStandIn s;
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, Group> groups = new HashMap<String, Group>();
	/** Login token -> IM id. */
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, List<JSONObject>> queues = new HashMap<String, List<JSONObject>>();
	/** Every message the relay has passed on, oldest first, as its recipients got it. */
	public final List<JSONObject> history = Collections.synchronizedList(new ArrayList<JSONObject>());

	ImRelay(ServerStandIn s) {
		this.s = s;
	}

	public synchronized void createAccount(String imId, String password) {
		accounts.put(imId, password);
	}

	public synchronized boolean hasAccount(String imId) {
		return accounts.containsKey(imId);
	}

	/** The group with this id, made empty on first use. */
	public synchronized Group group(String id) {
		Group group = groups.get(id);
		if (group == null) {
			group = new Group(id);
			groups.put(id, group);
		}
		return group;
	}

	public synchronized void removeGroup(String id) {
		groups.remove(id);
	}

	/** A one-to-one text message; returns the relay's code (0 = delivered). */
	public int sendText(String from, String to, String text) {
		return send(message(from, to, "Chat", "TXT", "text", text));
	}

	/** A one-to-one file message (type "IMAGE" or "VOICE"; length: seconds of a voice message). */
	public int sendFile(String from, String to, String type, String fileName, byte[] content, int length) {
		return send(message(from, to, "Chat", type, "url", s.putFile(fileName, content), "fileName", fileName,
				"length", length));
	}

	/** A new message; more fields follow as name, value pairs. */
	static JSONObject message(String from, String to, String chatType, String type, Object... fields) {
		try {
			JSONObject message = new JSONObject().put("id", UUID.randomUUID().toString()).put("from", from)
					.put("to", to).put("chatType", chatType).put("type", type)
					.put("time", System.currentTimeMillis()).put("attrs", new JSONObject());
			for (int i = 0; i < fields.length; i += 2) {
				message.put((String) fields[i], fields[i + 1]);
			}
			return message;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Passes a message on (fields as the SDK stand-in reads them: id, from, to, chatType, type,
	 * time, attrs, text or url/fileName/length): to the "to" account, or to every other member
	 * of the group "to". Returns 0, or the SDK's error code.
	 */
	public int send(JSONObject message) {
		String from = message.optString("from");
		String to = message.optString("to");
		List<DashCam> cams = new ArrayList<DashCam>();
		synchronized (this) {
			List<String> recipients = new ArrayList<String>();
			if (message.optString("chatType").equals("GroupChat")) {
				Group group = groups.get(to);
				if (group == null || !group.has(from)) {
					return NOT_IN_GROUP;
				}
				recipients.addAll(group.members());
				recipients.remove(from);
			} else if (accounts.containsKey(to)) {
				recipients.add(to);
			} else {
				return NO_SUCH_USER;
			}
			history.add(message);
			for (String recipient : recipients) {
				DashCam cam = s.dashcams.get(recipient);
				if (cam != null) {
					cams.add(cam);
				} else {
					queue(recipient).add(message);
				}
			}
			notifyAll();
		}
		for (DashCam cam : cams) {
			cam.deliver(message);
		}
		return 0;
	}

	private List<JSONObject> queue(String imId) {
		List<JSONObject> queue = queues.get(imId);
		if (queue == null) {
			queue = new ArrayList<JSONObject>();
			queues.put(imId, queue);
		}
		return queue;
	}

	/** A video call: null when the callee takes it, else the SDK's CallError name. */
	String call(String from, String to) {
		DashCam cam = s.dashcams.get(to);
		if (cam != null) {
			return cam.acceptCall(from);
		}
		return hasAccount(to) ? "ERROR_NORESPONSE" : "ERROR_INAVAILABLE";
	}

	private static JSONObject result(int code, String error) throws JSONException {
		return new JSONObject().put("code", code).put("error", error == null ? "" : error);
	}

	private synchronized String user(JSONObject request) {
		return sessions.get(request.optString("token"));
	}

	void register() {
		s.route("/im/login", r -> {
			JSONObject q = json(r);
			String user = q.optString("user");
			synchronized (this) {
				String password = accounts.get(user);
				if (password == null || !password.equals(q.optString("pwd"))) {
					return result(BAD_LOGIN, "wrong IM user name or password");
				}
				// One session per account: an older one ends (its waiting poll is woken and refused).
				sessions.values().removeIf(user::equals);
				String token = UUID.randomUUID().toString();
				sessions.put(token, user);
				notifyAll();
				return result(0, null).put("token", token);
			}
		});
		s.route("/im/logout", r -> {
			synchronized (this) {
				sessions.remove(json(r).optString("token"));
				notifyAll();
			}
			return result(0, null);
		});
		s.route("/im/send", r -> {
			JSONObject q = json(r);
			String user = user(q);
			if (user == null) {
				return result(NOT_LOGGED_IN, "not logged in");
			}
			String type = q.optString("type");
			JSONObject message = message(user, q.optString("to"), q.optString("chatType"), type)
					.put("id", q.optString("id", UUID.randomUUID().toString())).put("time", q.optLong("time"))
					.put("attrs", q.optJSONObject("attrs") != null ? q.optJSONObject("attrs") : new JSONObject());
			String url = "";
			if (type.equals("TXT") ? !q.has("text") : !q.has("data")) {
				return result(INVALID_CONTENT, "message without content");
			} else if (type.equals("TXT")) {
				message.put("text", q.optString("text"));
			} else {
				url = s.putFile(q.optString("fileName"), Base64.getDecoder().decode(q.optString("data")));
				message.put("url", url).put("fileName", q.optString("fileName")).put("length", q.optInt("length"));
			}
			int code = send(message);
			return result(code, code == 0 ? null : code == NOT_IN_GROUP ? "not in the group" : "no such user")
					.put("url", url);
		});
		s.route("/im/poll", r -> {
			String token = json(r).optString("token");
			long end = System.currentTimeMillis() + json(r).optLong("wait", 20000);
			JSONArray messages;
			synchronized (this) {
				try {
					for (long left; sessions.containsKey(token) && queue(sessions.get(token)).isEmpty()
							&& (left = end - System.currentTimeMillis()) > 0;) {
						wait(left);
					}
				} catch (InterruptedException e) {
					// the server is stopping: answer with what there is
				}
				if (!sessions.containsKey(token)) {
					return result(NOT_LOGGED_IN, "not logged in");
				}
				List<JSONObject> queue = queue(sessions.get(token));
				messages = new JSONArray(queue);
				queue.clear();
			}
			return result(0, null).put("messages", messages);
		});
		s.route("/im/call", r -> {
			JSONObject q = json(r);
			String user = user(q);
			String error = user == null ? "ERROR_TRANSPORT" : call(user, q.optString("to"));
			s.log("video call " + user + " -> " + q.optString("to") + ": " + (error == null ? "accepted" : error));
			return error == null ? result(0, null) : result(-1, "call failed").put("callError", error);
		});
		s.route("/im/endCall", r -> {
			JSONObject q = json(r);
			DashCam cam = s.dashcams.get(q.optString("to"));
			if (cam != null) {
				cam.endCall(user(q));
			}
			return result(0, null);
		});
		s.route("/im/addToGroup", r -> {
			JSONObject q = json(r);
			JSONArray users = q.optJSONArray("users");
			synchronized (this) {
				Group group = groups.get(q.optString("group"));
				if (user(q) == null || group == null) {
					return result(user(q) == null ? NOT_LOGGED_IN : NO_SUCH_USER, "no such group or not logged in");
				}
				for (int i = 0; users != null && i < users.length(); i++) {
					group.add(users.optString(i));
				}
			}
			return result(0, null);
		});
	}

	private static JSONObject json(Request request) throws JSONException {
		return new JSONObject(new String(request.body, StandardCharsets.UTF_8));
	}
}
