// Server stand-in (stands in for the app's backend): the voice chat's member faces (channelFace):
// the name and avatar of each member of a channel's IM group, keyed by IM id.
package standin.server;

import org.json.JSONObject;

public class VoiceApi {
	private final ServerStandIn s;

	private VoiceApi(ServerStandIn s) {
		this.s = s;
	}

	public static void register(ServerStandIn s) {
		VoiceApi api = new VoiceApi(s);
		s.route("/api/channelFace", api::channelFace);
	}

	/** group_id -> {imId: {u_avator, u_name}} for the group's members that are users. */
	Object channelFace(Request r) throws Exception {
		JSONObject body = new JSONObject();
		for (String imId : s.relay.group(r.param("group_id")).members()) {
			for (Data.User user : s.data.users.values()) {
				if (imId.equals(user.imId)) {
					String avatar = user.info.get("u_avator");
					body.put(imId, new JSONObject().put("u_avator", avatar == null ? "" : avatar)
							.put("u_name", user.info.get("u_name")));
				}
			}
		}
		return ServerStandIn.ok(body);
	}
}
