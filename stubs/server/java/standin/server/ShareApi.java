// Server stand-in (stands in for the app's backend): the share square — shared photos (s.data.shares,
// which the album module fills when a photo is published), their comments, and "my publications"
// with the comments on the user's shares the user has not seen yet.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareApi {
	/** Posts a page: one cover and three rows of three on the share square (ShareParkListListener). */
	static final int PAGE = 10;

	private final ServerStandIn s;
	/** Every comment, oldest first: share_id, uid, user_name, comment, user_ip, create_time (seconds), seen. */
	private final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();

	ShareApi(ServerStandIn s) {
		this.s = s;
	}

	public static void register(ServerStandIn s) {
		ShareApi api = new ShareApi(s);
		s.route("/api/shareList", api::shareList);
		s.route("/api/viewShare", api::viewShare);
		s.route("/api/addCommon", api::addCommon);
		s.route("/api/userPublish", api::userPublish);
	}

	/** {p, uid} -> body.data2[]: every share, newest first. */
	Object shareList(Request r) throws JSONException {
		JSONArray data2 = new JSONArray();
		for (Map<String, String> share : page(newestFirst(s.data.shares), r.param("p"))) {
			data2.put(new JSONObject(share));
		}
		return ServerStandIn.ok(new JSONObject().put("data2", data2));
	}

	/** {p, share_id} -> body[] {user_name, create_time, comment, u_avator}: the share's comments, newest first. */
	Object viewShare(Request r) throws JSONException {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> comment : comments) {
			if (comment.get("share_id").equals(r.param("share_id"))) {
				list.add(comment);
			}
		}
		JSONArray body = new JSONArray();
		for (Map<String, String> comment : page(newestFirst(list), r.param("p"))) {
			body.put(view(comment).put("comment", comment.get("comment")));
		}
		return ServerStandIn.ok(body);
	}

	/** {comment, share_id, uid, user_ip, user_name}: a new comment on an existing share. */
	Object addCommon(Request r) throws JSONException {
		if (share(r.param("share_id")) == null) {
			return ServerStandIn.fail("1", "分享不存在");
		}
		Map<String, String> comment = new java.util.LinkedHashMap<String, String>();
		for (String key : new String[] { "share_id", "uid", "user_name", "comment", "user_ip" }) {
			comment.put(key, r.param(key) == null ? "" : r.param(key));
		}
		comment.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
		comment.put("seen", String.valueOf(isOwner(comment.get("uid"), comment.get("share_id"))));
		comments.add(comment);
		return ServerStandIn.ok("").put("msg", "评论成功");
	}

	/**
	 * {uid, p} -> body.list[] {key (date), data[]}: the user's shares, newest first, grouped by day;
	 * body.data {no_read_num, no_read_list[]}: others' comments on them not shown before (now seen).
	 */
	Object userPublish(Request r) throws JSONException {
		String uid = r.param("uid");
		List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
		for (Map<String, String> share : s.data.shares) {
			if (share.get("uid").equals(uid)) {
				mine.add(share);
			}
		}
		JSONArray list = new JSONArray();
		for (Map<String, String> share : page(newestFirst(mine), r.param("p"))) {
			group(list, day(share.get("create_time"))).put(new JSONObject(share));
		}
		JSONArray unread = new JSONArray();
		for (Map<String, String> comment : newestFirst(comments)) {
			if (comment.get("seen").equals("false") && isOwner(uid, comment.get("share_id"))) {
				comment.put("seen", "true");
				unread.put(view(comment).put("commont", comment.get("comment")).put("share_id", comment.get("share_id"))
						.put("image_path", share(comment.get("share_id")).get("image_path")));
			}
		}
		JSONObject data = new JSONObject().put("no_read_num", String.valueOf(unread.length())).put("no_read_list", unread);
		return ServerStandIn.ok(new JSONObject().put("list", list).put("data", data));
	}

	/** The data[] of the entry of list with this key (the last one), made when missing. */
	static JSONArray group(JSONArray list, String key) throws JSONException {
		JSONObject last = list.length() == 0 ? null : list.getJSONObject(list.length() - 1);
		if (last == null || !last.getString("key").equals(key)) {
			last = new JSONObject().put("key", key).put("data", new JSONArray());
			list.put(last);
		}
		return last.getJSONArray("data");
	}

	/** The day of a "yyyy-MM-dd HH:mm:ss" time. */
	static String day(String time) {
		return time.substring(0, Math.min(10, time.length()));
	}

	static <T> List<T> page(List<T> all, String p) {
		int from = (Integer.parseInt(p == null ? "1" : p) - 1) * PAGE;
		return from >= all.size() || from < 0 ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	static <T> List<T> newestFirst(List<T> list) {
		List<T> copy = new ArrayList<T>(list);
		java.util.Collections.reverse(copy);
		return copy;
	}

	private JSONObject view(Map<String, String> comment) throws JSONException {
		Data.User user = s.data.users.get(comment.get("uid"));
		String avatar = user == null ? null : user.info.get("u_avator");
		return new JSONObject().put("user_name", comment.get("user_name")).put("create_time", comment.get("create_time"))
				.put("u_avator", avatar == null ? "" : avatar);
	}

	private Map<String, String> share(String shareId) {
		for (Map<String, String> share : s.data.shares) {
			if (share.get("share_id").equals(shareId)) {
				return share;
			}
		}
		return null;
	}

	private boolean isOwner(String uid, String shareId) {
		Map<String, String> share = share(shareId);
		return share != null && share.get("uid").equals(uid);
	}
}
