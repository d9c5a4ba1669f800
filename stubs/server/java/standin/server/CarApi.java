// Server stand-in (stands in for the app's backend): the cars part — a user's cars (s.data.cars), the
// brand and colour lists, binding a dash-cam to a car and unbinding it.
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CarApi {
	/** The car fields the app sends and reads back, under these names. */
	static final String[] FIELDS = { "car_avator", "car_name", "car_type_num", "car_color", "car_number",
			"car_cert", "car_engine_num", "car_year", "car_volume" };
	/** Brands by index letter: name, logo colour. */
	static final String[][] BRANDS = { { "A", "奥迪", "C0C0C0" }, { "B", "宝马", "1C69D4" }, { "B", "奔驰", "333333" },
			{ "B", "本田", "CC0000" }, { "D", "大众", "001E50" }, { "F", "丰田", "EB0A1E" }, { "F", "福特", "003478" },
			{ "J", "吉利", "2E6DB4" }, { "X", "现代", "002C5F" } };
	static final String[] COLORS = { "白色", "黑色", "银色", "灰色", "红色", "蓝色" };

	private final ServerStandIn s;
	/** The brand list with its logo URLs, made once. */
	private final JSONArray brands = new JSONArray();
	/** Device passwords by device id, set at the device's first binding. */
	private final Map<String, String> devices = new LinkedHashMap<String, String>();

	CarApi(ServerStandIn s) throws Exception {
		this.s = s;
		JSONObject group = null;
		for (String[] brand : BRANDS) {
			if (group == null || !group.getString("index").equals(brand[0])) {
				group = new JSONObject().put("index", brand[0]).put("module", new JSONArray());
				brands.put(group);
			}
			group.getJSONArray("module").put(new JSONObject().put("car_name", brand[1]).put("car_index", brand[0])
					.put("car_logo", s.putFile("logo" + brands.length() + group.getJSONArray("module").length()
							+ ".png", logo(Color.decode("#" + brand[2])))));
		}
	}

	public static void register(ServerStandIn s) throws Exception {
		CarApi api = new CarApi(s);
		s.route("/api/createCar", api::createCar);
		s.route("/api/editCar", api::editCar);
		s.route("/api/delCar", api::delCar);
		s.route("/api/carLogoList", r -> ServerStandIn.ok(api.brands));
		s.route("/api/carColor", r -> {
			JSONArray colors = new JSONArray();
			for (String color : COLORS) {
				colors.put(new JSONObject().put("code_desc", color));
			}
			return ServerStandIn.ok(colors);
		});
		s.route("/api/bindTach", api::bindTach);
		s.route("/api/bindOut", api::bindOut);
	}

	Object createCar(Request r) throws Exception {
		if (!s.data.users.containsKey(r.param("uid"))) {
			return ServerStandIn.fail("1", "用户不存在");
		}
		Data.Car car = new Data.Car();
		car.id = s.data.nextId();
		car.uid = r.param("uid");
		for (String field : FIELDS) {
			car.info.put(field, "");
		}
		fill(car, r);
		s.data.cars.put(car.id, car);
		return ServerStandIn.ok(new JSONObject().put("id", car.id));
	}

	Object editCar(Request r) throws Exception {
		Data.Car car = s.data.cars.get(r.param("id"));
		if (car == null) {
			return ServerStandIn.fail("1", "车辆不存在");
		}
		fill(car, r);
		return ServerStandIn.ok(new JSONObject().put("id", car.id));
	}

	/** Takes the sent fields; a photo sent as a file replaces the old one, an empty one keeps it. */
	private void fill(Data.Car car, Request r) {
		for (String field : FIELDS) {
			String value = r.param(field);
			if (value != null && !(field.equals("car_avator") && value.isEmpty())) {
				car.info.put(field, value);
			}
		}
		Request.Upload photo = r.files.get("car_avator");
		if (photo != null) {
			car.info.put("car_avator", s.putFile(photo.fileName, photo.data));
		}
	}

	Object delCar(Request r) {
		if (s.data.cars.remove(r.param("id")) == null) {
			return ServerStandIn.fail("1", "车辆不存在");
		}
		return ServerStandIn.ok("");
	}

	/** Binds device mid to the user's car; the reply's huaixing is the device's IM account. */
	Object bindTach(Request r) throws Exception {
		Data.Car car = s.data.cars.get(r.param("carid"));
		String mid = r.param("mid");
		if (car == null || !car.uid.equals(r.param("uid"))) {
			return ServerStandIn.fail("1", "车辆不存在");
		}
		if (mid == null || mid.isEmpty()) {
			return ServerStandIn.fail("2", "设备号不能为空");
		}
		String password = devices.get(mid);
		if (password != null && !password.equals(r.param("password"))) {
			return ServerStandIn.fail("3", "设备密码错误");
		}
		for (Data.Car other : s.data.cars.values()) {
			if (mid.equals(other.tachId) && other != car) {
				return ServerStandIn.fail("4", "设备已绑定其他车辆");
			}
		}
		devices.put(mid, r.param("password"));
		car.tachId = mid;
		car.tachImId = "tach_" + mid;
		s.dashcam(car.tachImId);
		s.log("device " + mid + " bound to car " + car.id + " (IM " + car.tachImId + ")");
		return ServerStandIn.ok(new JSONObject().put("huaixing", car.tachImId));
	}

	/** Unbinds the car's device; machine_id is the device's IM account (or its id). */
	Object bindOut(Request r) throws Exception {
		Data.Car car = s.data.cars.get(r.param("carid"));
		String machine = r.param("machine_id");
		if (car == null || !car.uid.equals(r.param("uid"))) {
			return ServerStandIn.fail("1", "车辆不存在");
		}
		if (car.tachId == null || !(car.tachId.equals(machine) || car.tachImId.equals(machine))) {
			return ServerStandIn.fail("2", "该车辆未绑定此设备");
		}
		car.tachId = null;
		car.tachImId = null;
		return ServerStandIn.ok("").put("msg", "解绑成功");
	}

	/** A plain 64x64 logo: a square in the brand's colour. */
	static byte[] logo(Color color) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
