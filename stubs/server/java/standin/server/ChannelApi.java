// Server stand-in (stands in for the app's backend): channels (group walkie-talkie) — list, create,
// info, edits, exit/dissolve, user search, join, and the channel QR link (Channel/qRcode/groupid/ID:
// a signed POST answers the channel, a GET the QR code image of the link). Each channel is also an
// IM relay group of its members' IM accounts.
package standin.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.imageio.ImageIO;

public class ChannelApi {
	static final String QR_PATH = "/api/Channel/qRcode/groupid/";

	static class Channel {
		String groupid, id, name, info, avatar = "", owner, ctype;
		/** Member uids, the owner first. */
		final Set<String> members = new LinkedHashSet<String>();
	}

	private final ServerStandIn s;
	/** By group id. */
	final Map<String, Channel> channels = new LinkedHashMap<String, Channel>();

	ChannelApi(ServerStandIn s) {
		this.s = s;
	}

	public static void register(ServerStandIn s) {
		ChannelApi api = new ChannelApi(s);
		s.route("/api/channelList", api::list);
		s.route("/api/createChannel", api::create);
		s.route("/api/channelInfo", api::info);
		s.route("/api/editChannelName", r -> api.edit(r, "channel_name"));
		s.route("/api/editChannelInfo", r -> api.edit(r, "channel_info"));
		s.route("/api/editChannelAvator", r -> api.edit(r, "file"));
		s.route("/api/exitGroup", api::exit);
		s.route("/api/findUser", api::findUser);
		s.route("/api/joinUser", api::join);
		s.route(QR_PATH, api::qrcode);
	}

	String qrcodeUrl(Channel channel) {
		return s.base() + QR_PATH.substring(1) + channel.groupid;
	}

	Object list(Request r) throws JSONException {
		JSONArray list = new JSONArray();
		for (Channel c : channels.values()) {
			if (c.members.contains(r.param("uid")) && Objects.equals(c.ctype, r.param("ctype"))) {
				list.put(new JSONObject().put("channel_avator", c.avatar).put("channel_id", c.id)
						.put("channel_info", c.info).put("channel_name", c.name).put("groupid", c.groupid));
			}
		}
		return ServerStandIn.ok(list);
	}

	Object create(Request r) throws JSONException {
		Data.User owner = byImId(r.param("u_huaixin"));
		if (owner == null) {
			return ServerStandIn.fail("1", "用户不存在");
		}
		Channel c = new Channel();
		c.id = s.data.nextId();
		c.groupid = "group" + c.id;
		c.name = r.param("channel_name");
		c.info = r.param("channel_info");
		c.ctype = r.param("ctype");
		c.owner = owner.uid;
		c.members.add(owner.uid);
		channels.put(c.groupid, c);
		s.relay.group(c.groupid).add(owner.imId);
		return ServerStandIn.ok(new JSONObject().put("groupid", c.groupid));
	}

	Object info(Request r) throws JSONException {
		Channel c = channels.get(r.param("groupid"));
		if (c == null) {
			return ServerStandIn.fail("1", "频道不存在");
		}
		JSONArray people = new JSONArray();
		for (String uid : c.members) {
			Data.User user = s.data.users.get(uid);
			people.put(new JSONObject().put("u_avator", value(user.info.get("u_avator")))
					.put("u_huaixin", user.imId).put("u_name", value(user.info.get("u_name"))));
		}
		return ServerStandIn.ok(new JSONObject().put("channel_avator", c.avatar).put("channel_info", c.info)
				.put("channel_name", c.name).put("channel_qrcode", qrcodeUrl(c))
				.put("isHost", c.owner.equals(r.param("uid")) ? "1" : "0")
				.put("owner", value(s.data.users.get(c.owner).info.get("u_name"))).put("people", people));
	}

	/** editChannelName / editChannelInfo / editChannelAvator (multipart, the picture under "file"). */
	Object edit(Request r, String field) {
		Channel c = channels.get(r.param("groupid"));
		if (c == null) {
			return ServerStandIn.fail("1", "频道不存在");
		}
		if (field.equals("channel_name")) {
			c.name = r.param(field);
		} else if (field.equals("channel_info")) {
			c.info = r.param(field);
		} else if (r.files.get("file") != null) {
			c.avatar = s.putFile(r.files.get("file").fileName, r.files.get("file").data);
		} else {
			return ServerStandIn.fail("1", "没有图片");
		}
		return ServerStandIn.ok(null);
	}

	/** The host dissolves the channel; anyone else leaves it. */
	Object exit(Request r) {
		Channel c = channels.get(r.param("groupid"));
		if (c == null || !c.members.contains(r.param("uid"))) {
			return ServerStandIn.fail("1", "不在该频道中");
		}
		if (c.owner.equals(r.param("uid"))) {
			channels.remove(c.groupid);
			s.relay.removeGroup(c.groupid);
		} else {
			c.members.remove(r.param("uid"));
			s.relay.group(c.groupid).remove(s.data.users.get(r.param("uid")).imId);
		}
		return ServerStandIn.ok(null);
	}

	/** By login name, phone, e-mail or nickname; the app takes msg "success" as found. */
	Object findUser(Request r) throws JSONException {
		String key = r.param("userinfo");
		for (Data.User user : s.data.users.values()) {
			if (key != null && (key.equals(user.name) || key.equals(user.info.get("u_phone"))
					|| key.equals(user.info.get("u_email")) || key.equals(user.info.get("u_name")))) {
				return ServerStandIn.ok(new JSONObject().put("u_avator", value(user.info.get("u_avator")))
						.put("u_huaixin", user.imId).put("u_name", value(user.info.get("u_name")))
						.put("u_phone", value(user.info.get("u_phone"))).put("uid", user.uid)).put("msg", "success");
			}
		}
		return ServerStandIn.fail("1", "用户不存在");
	}

	/** Adds the user xuid (IM account u_huaixin) to the channel. */
	Object join(Request r) {
		Channel c = channels.get(r.param("groupid"));
		Data.User user = s.data.users.get(r.param("xuid"));
		if (c == null) {
			return ServerStandIn.fail("1", "频道不存在");
		}
		if (user == null) {
			return ServerStandIn.fail("1", "用户不存在");
		}
		c.members.add(user.uid);
		s.relay.group(c.groupid).add(user.imId);
		return ServerStandIn.ok(null);
	}

	/** POST: the channel behind a scanned link; GET: the link's QR code as a PNG. */
	Object qrcode(Request r) throws Exception {
		Channel c = channels.get(r.path.substring(QR_PATH.length()));
		if (c == null) {
			return r.method.equals("GET") ? null : ServerStandIn.fail("1", "频道不存在");
		}
		if (r.method.equals("POST")) {
			return ServerStandIn.ok(new JSONObject().put("groupid", c.groupid).put("channel_name", c.name)
					.put("channel_avator", c.avatar));
		}
		BitMatrix matrix = new QRCodeWriter().encode(qrcodeUrl(c), BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private Data.User byImId(String imId) {
		for (Data.User user : s.data.users.values()) {
			if (user.imId != null && user.imId.equals(imId)) {
				return user;
			}
		}
		return null;
	}

	private static String value(String text) {
		return text == null ? "" : text;
	}
}
