// Server stand-in (stands in for the app's backend and the dash-cam's alarm reports): the device's
// security messages. A dash-cam reports an alarm with report(cam, type) (1 engine off, 2 vibration,
// 3 hard braking, 4 temperature): the message is kept with the device, and the device sends its owner
// the IM text "SecurityMsgTypes-<type>". listMsg serves them to the app's security message tabs.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SecurityApi {
	/** The alarm texts by type, as the app's notifications word them. */
	static final String[] CONTENT = { "", "车辆熄火提醒", "车辆震动报警", "急刹车提醒", "车内温度报警" };
	/** Messages a page (AnFangFragment's load more asks for the next page). */
	static final int PAGE = 10;
	static final String MESSAGES = "securityMsgs";

	private final ServerStandIn s;

	SecurityApi(ServerStandIn s) {
		this.s = s;
	}

	public static void register(ServerStandIn s) {
		s.route("/api/listMsg", new SecurityApi(s)::listMsg);
	}

	/** The dash-cam reports an alarm of this type (1..4); returns the relay's code for the owner's IM text. */
	public static int report(DashCam cam, int type) {
		Map<String, String> message = new LinkedHashMap<String, String>();
		message.put("mtype", String.valueOf(type));
		message.put("content", CONTENT[type]);
		message.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		String owner = null;
		synchronized (cam.s.data) {
			messages(cam).add(message);
			for (Data.Car car : cam.s.data.cars.values()) {
				Data.User user = cam.imId.equals(car.tachImId) ? cam.s.data.users.get(car.uid) : null;
				owner = user != null ? user.imId : owner;
			}
		}
		return owner == null ? -1 : cam.sendText(owner, "SecurityMsgTypes-" + type);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, String>> messages(DashCam cam) {
		return (List<Map<String, String>>) cam.state.computeIfAbsent(MESSAGES, k -> new ArrayList<Map<String, String>>());
	}

	/**
	 * {mtype, p, car_tach_id} -> body[] {key (date), data[] {content, create_time}}, newest first.
	 * mtype "" is every type, "1".."4" one type; "5" is what a tab asks for while its alert switch
	 * is off: no message has that type, so the tab stays empty.
	 */
	Object listMsg(Request r) throws JSONException {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String mtype = r.param("mtype") == null ? "" : r.param("mtype");
		for (Data.Car car : s.data.cars.values()) {
			if (car.tachImId != null && car.tachId != null && car.tachId.equals(r.param("car_tach_id"))) {
				for (Map<String, String> message : messages(s.dashcam(car.tachImId))) {
					if (mtype.isEmpty() || mtype.equals(message.get("mtype"))) {
						list.add(message);
					}
				}
			}
		}
		JSONArray body = new JSONArray();
		for (Map<String, String> message : ShareApi.page(ShareApi.newestFirst(list), r.param("p"))) {
			ShareApi.group(body, ShareApi.day(message.get("create_time"))).put(new JSONObject()
					.put("content", message.get("content")).put("create_time", message.get("create_time")));
		}
		return ServerStandIn.ok(body);
	}
}
