// Server stand-in (stands in for the app's backend): the album part. A dash-cam uploads albums of
// photos (each with its place) for its tach id (upload, called in-process); the app lists them by
// date (ablumList), as the day's markers (albumDay), opens one (ablumDetail) and publishes an edited
// photo as a share (publish; the share part serves s.data.shares).
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumApi {
	static final int PAGE = 10;
	private final ServerStandIn s;

	private AlbumApi(ServerStandIn s) {
		this.s = s;
	}

	public static void register(ServerStandIn s) {
		AlbumApi api = new AlbumApi(s);
		s.route("/api/ablumList", api::ablumList);
		s.route("/api/albumDay", api::albumDay);
		s.route("/api/ablumDetail", api::ablumDetail);
		s.route("/api/publish", api::publish);
	}

	/**
	 * The dash-cam of car uploads an album taken at time (yyyy-MM-dd HH:mm:ss): one PNG per
	 * place {lat, lan}. Returns the album id.
	 */
	public static String upload(ServerStandIn s, Data.Car car, String time, double[]... places) throws Exception {
		synchronized (s.data) {
			JSONObject album = new JSONObject().put("album_id", s.data.nextId()).put("create_time", time);
			JSONArray photos = new JSONArray();
			for (double[] place : places) {
				photos.put(new JSONObject().put("image_path", s.putFile("IMG" + s.data.nextId() + ".png", DashCam.snapshot()))
						.put("lat", String.valueOf(place[0])).put("lan", String.valueOf(place[1])));
			}
			albums(s, car.tachId).add(album.put("photos", photos));
			return album.getString("album_id");
		}
	}

	/** The albums of a tach id, oldest first, kept by its dash-cam. */
	@SuppressWarnings("unchecked")
	static List<JSONObject> albums(ServerStandIn s, String tachId) {
		for (Data.Car car : s.data.cars.values()) {
			if (car.tachId != null && car.tachId.equals(tachId) && car.tachImId != null) {
				return (List<JSONObject>) s.dashcam(car.tachImId).state.computeIfAbsent("albums",
						k -> new ArrayList<JSONObject>());
			}
		}
		return new ArrayList<JSONObject>();
	}

	/** car_tach_id, p (from 1) -> [{key: date, data: [{album_id, create_time, pic_num, image_path}]}], newest first. */
	Object ablumList(Request r) throws Exception {
		List<JSONObject> all = albums(s, r.param("car_tach_id"));
		int page = Integer.parseInt(r.param("p"));
		JSONArray body = new JSONArray();
		JSONObject group = null;
		for (int i = all.size() - 1 - (page - 1) * PAGE, n = 0; i >= 0 && n < PAGE; i--, n++) {
			JSONObject album = all.get(i);
			String key = album.getString("create_time").substring(0, 10);
			if (group == null || !group.getString("key").equals(key)) {
				group = new JSONObject().put("key", key).put("data", new JSONArray());
				body.put(group);
			}
			JSONArray photos = album.getJSONArray("photos");
			group.getJSONArray("data").put(new JSONObject().put("album_id", album.getString("album_id"))
					.put("create_time", album.getString("create_time")).put("pic_num", String.valueOf(photos.length()))
					.put("image_path", photos.length() > 0 ? photos.getJSONObject(0).getString("image_path") : ""));
		}
		return ServerStandIn.ok(body);
	}

	/** car_tach_id, day (y-M-d) -> [{album_id, lan, lat, image}]: the day's albums at their first photo's place. */
	Object albumDay(Request r) throws Exception {
		String day = date(r.param("day"));
		JSONArray body = new JSONArray();
		for (JSONObject album : albums(s, r.param("car_tach_id"))) {
			JSONArray photos = album.getJSONArray("photos");
			if (day != null && album.getString("create_time").startsWith(day) && photos.length() > 0) {
				JSONObject first = photos.getJSONObject(0);
				body.put(new JSONObject().put("album_id", album.getString("album_id")).put("lan", first.getString("lan"))
						.put("lat", first.getString("lat")).put("image", first.getString("image_path")));
			}
		}
		return ServerStandIn.ok(body);
	}

	/** ablum_id -> [{image_path, lat, lan}]. */
	Object ablumDetail(Request r) throws Exception {
		for (Data.Car car : s.data.cars.values()) {
			for (JSONObject album : albums(s, car.tachId)) {
				if (album.getString("album_id").equals(r.param("ablum_id"))) {
					return ServerStandIn.ok(album.getJSONArray("photos"));
				}
			}
		}
		return ServerStandIn.fail("1", "相册不存在");
	}

	/** Multipart car_tach_id, content, file, uid -> a new share. */
	Object publish(Request r) throws Exception {
		Data.User user = s.data.users.get(r.param("uid"));
		Request.Upload file = r.files.get("file");
		if (user == null || file == null) {
			return ServerStandIn.fail("1", "发布失败");
		}
		String carName = "";
		for (Data.Car car : s.data.cars.values()) {
			if (car.tachId != null && car.tachId.equals(r.param("car_tach_id"))) {
				carName = car.info.get("car_name");
			}
		}
		Map<String, String> share = new LinkedHashMap<String, String>();
		share.put("share_id", s.data.nextId());
		share.put("uid", user.uid);
		share.put("image_path", s.putFile(file.fileName, file.data));
		share.put("content", r.param("content") == null ? "" : r.param("content"));
		share.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		share.put("car_tach_id", r.param("car_tach_id"));
		share.put("username", user.info.get("u_name"));
		share.put("car_name", carName);
		s.data.shares.add(share);
		return ServerStandIn.ok(new JSONObject().put("share_id", share.get("share_id")));
	}

	/** "2015-3-7" -> "2015-03-07"; null when it is no date. */
	static String date(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(day));
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}
}
