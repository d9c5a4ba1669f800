// Server stand-in (stands in for the backend's dash-cam uploads): the day track files the recorder
// screen downloads (GET road/<tachId>/yyyy/MM/road_dd.txt) and the 10 s videos (getVideo10s,
// video10List, video10Day). The device side, what a dash-cam uploads, is the Java API uploadTrack,
// uploadVideo and shortVideo; each device's uploads are listed in its DashCam.state.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecorderApi {
	/** Days a video10List page holds when the app asks for a page ("p", from 1). */
	static final int PAGE_DAYS = 10;
	private final ServerStandIn s;

	RecorderApi(ServerStandIn s) {
		this.s = s;
	}

	public static void register(ServerStandIn s) {
		RecorderApi api = new RecorderApi(s);
		s.route("/api/road/", api::road);
		s.route("/api/getVideo10s", api::getVideo10s);
		s.route("/api/video10List", api::video10List);
		s.route("/api/video10Day", api::video10Day);
	}

	/** The dash-cam of car uploads its track of day (yyyy-MM-dd): one line "time-lat-lon-speed" a point. */
	public static void uploadTrack(ServerStandIn s, Data.Car car, String day, String track) {
		String[] date = day.split("-");
		synchronized (s.data) {
			tracks(s.dashcam(car.tachImId)).put(date[0] + "/" + date[1] + "/road_" + date[2] + ".txt",
					s.putFile("road_" + date[2] + ".txt", track.getBytes(StandardCharsets.UTF_8)));
		}
	}

	/**
	 * The dash-cam of car uploads a 10 s video taken at lat/lon at the given time, with a snapshot as
	 * its picture; returns its id. The file is named VID_yyyyMMddHHmmss.mp4 (22 characters: the map
	 * passes on the last 22 of its path as the file name).
	 */
	public static String uploadVideo(ServerStandIn s, Data.Car car, Date taken, byte[] video, double lat, double lon)
			throws IOException, JSONException {
		synchronized (s.data) {
			String id = s.data.nextId();
			String time = new SimpleDateFormat("yyyyMMddHHmmss").format(taken);
			videos(s.dashcam(car.tachImId)).add(new JSONObject().put("id", id).put("car_tach_id", car.tachId)
					.put("video_path", s.putFile("VID_" + time + ".mp4", video))
					.put("image_path", s.putFile("VID_" + time + ".png", DashCam.snapshot()))
					.put("lat", String.valueOf(lat)).put("lon", String.valueOf(lon))
					.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(taken))
					.put("size", String.valueOf(video.length)));
			return id;
		}
	}

	/** uploadVideo, then the device tells the user "SHORTVIDEO_<id>"; returns the id. */
	public static String shortVideo(ServerStandIn s, Data.Car car, String userImId, Date taken, byte[] video,
			double lat, double lon) throws IOException, JSONException {
		String id = uploadVideo(s, car, taken, video, lat, lon);
		s.dashcam(car.tachImId).sendText(userImId, "SHORTVIDEO_" + id);
		return id;
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> tracks(DashCam cam) {
		return (Map<String, String>) cam.state.computeIfAbsent("tracks", k -> new LinkedHashMap<String, String>());
	}

	@SuppressWarnings("unchecked")
	static List<JSONObject> videos(DashCam cam) {
		return (List<JSONObject>) cam.state.computeIfAbsent("videos", k -> new ArrayList<JSONObject>());
	}

	private DashCam device(String tachId) {
		for (Data.Car car : s.data.cars.values()) {
			if (tachId != null && tachId.equals(car.tachId) && car.tachImId != null) {
				return s.dashcam(car.tachImId);
			}
		}
		return null;
	}

	/** GET road/<tachId>/yyyy/MM/road_dd.txt: the track file, 404 when the device uploaded none. */
	Object road(Request r) {
		String path = r.path.substring("/api/road/".length());
		int slash = path.indexOf('/');
		DashCam cam = slash < 0 ? null : device(path.substring(0, slash));
		String url = cam == null ? null : tracks(cam).get(path.substring(slash + 1));
		return url == null ? null : s.file(url);
	}

	Object getVideo10s(Request r) throws JSONException {
		DashCam cam = device(r.param("car_tach_id"));
		for (JSONObject video : cam == null ? new ArrayList<JSONObject>() : videos(cam)) {
			if (video.getString("id").equals(r.param("id"))) {
				return ServerStandIn.ok(new JSONObject().put("re_url", video.getString("video_path")));
			}
		}
		return ServerStandIn.fail("1", "no such video");
	}

	/** Days newest first: [{key: yyyy-MM-dd, data: [video...]}]; all of them, or page p of PAGE_DAYS. */
	Object video10List(Request r) throws JSONException {
		DashCam cam = device(r.param("car_tach_id"));
		if (cam == null) {
			return ServerStandIn.fail("1", "no such device");
		}
		Map<String, JSONArray> days = new LinkedHashMap<String, JSONArray>();
		List<JSONObject> videos = videos(cam);
		for (int i = videos.size() - 1; i >= 0; i--) {
			String day = videos.get(i).getString("create_time").substring(0, 10);
			if (!days.containsKey(day)) {
				days.put(day, new JSONArray());
			}
			days.get(day).put(videos.get(i));
		}
		List<String> keys = new ArrayList<String>(days.keySet());
		keys.sort((a, b) -> b.compareTo(a));
		int from = 0, to = keys.size();
		if (r.param("p") != null) {
			from = Math.min(to, (Integer.parseInt(r.param("p")) - 1) * PAGE_DAYS);
			to = Math.min(to, from + PAGE_DAYS);
		}
		JSONArray body = new JSONArray();
		for (String key : keys.subList(from, to)) {
			body.put(new JSONObject().put("key", key).put("data", days.get(key)));
		}
		return ServerStandIn.ok(body);
	}

	/** The videos of one day (yyyy-M-d, padded or not): [{id, filename, lon, lat, pic, size}]. */
	Object video10Day(Request r) throws JSONException {
		DashCam cam = device(r.param("car_tach_id"));
		String day;
		try {
			day = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(r.param("day")));
		} catch (ParseException | NullPointerException e) {
			return ServerStandIn.fail("1", "bad day");
		}
		if (cam == null) {
			return ServerStandIn.fail("1", "no such device");
		}
		JSONArray body = new JSONArray();
		for (JSONObject video : videos(cam)) {
			if (video.getString("create_time").startsWith(day)) {
				body.put(new JSONObject().put("id", video.get("id")).put("filename", video.get("video_path"))
						.put("lon", video.get("lon")).put("lat", video.get("lat"))
						.put("pic", video.get("image_path")).put("size", video.get("size")));
			}
		}
		return ServerStandIn.ok(body);
	}
}
