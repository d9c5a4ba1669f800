// Server stand-in (stands in for the app's backend): accounts — verification codes, register,
// password recovery, login/logout, the user's car list, profile, e-mail/phone, SOS contacts,
// feedback and the language list. Passwords are kept as PwdEncoder's MD5, which is also the IM password.
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Registers one handler per account route on the ServerStandIn and answers each from the shared
 * in-memory s.data with ServerStandIn.ok or with fail codes such as 1 for an unknown user. byLogin
 * finds a user by login name, phone or e-mail, and uid requests look the user up in s.data.users
 * directly. Verification codes are six random digits kept per login and written to s.log. takeCode
 * removes a code only when it matches. Register and recovery also set the relay's IM account to
 * the MD5. Login accepts either the stored hash itself or a password whose MD5 equals it.
 */
public class AccountApi {
	static final String[] PROFILE = { "u_phone", "u_email", "u_weixin", "u_sex", "u_old", "u_avator", "u_detail",
			"create_time" };
	static final String[] SOS = { "u_sos_name1", "u_sos_name2", "u_sos_phone1", "u_sos_phone2", "u_sos_email1",
			"u_sos_email2" };
	static final String[] CAR = { "car_avator", "car_name", "car_type_num", "car_color", "car_number", "car_cert",
			"car_engine_num", "car_year", "car_volume" };

	private final ServerStandIn s;
	private final Random random = new Random();
	/** Feedback messages (addMessage): uid and message. */
	public final List<String[]> feedback = new ArrayList<String[]>();

	private AccountApi(ServerStandIn s) {
		this.s = s;
	}

	public static void register(ServerStandIn s) {
		AccountApi api = new AccountApi(s);
		s.route("/api/getCode", api::getCode);
		s.route("/api/register", api::register);
		s.route("/api/findPwd", api::findPwd);
		s.route("/api/login", api::login);
		s.route("/api/logout", r -> api.user(r) == null ? noUser() : ServerStandIn.ok(""));
		s.route("/api/userCarList", api::userCarList);
		s.route("/api/setUserinfo", api::setUserinfo);
		s.route("/api/setEmail", r -> api.setContact(r, "new_email", "u_email"));
		s.route("/api/setPhone", r -> api.setContact(r, "new_phone", "u_phone"));
		s.route("/api/sosInfo", api::sosInfo);
		s.route("/api/setSos", api::setSos);
		s.route("/api/addMessage", api::addMessage);
		s.route("/api/language", r -> ServerStandIn.ok(new JSONArray()
				.put(new JSONObject().put("code", "zh").put("code_desc", "中文"))
				.put(new JSONObject().put("code", "en").put("code_desc", "英文"))));
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	static Object noUser() {
		return ServerStandIn.fail("1", "用户不存在");
	}

	/** The user whose login name, phone or e-mail this is. */
	Data.User byLogin(String login) {
		for (Data.User user : s.data.users.values()) {
			if (login != null && !login.isEmpty() && (login.equals(user.name) || login.equals(user.info.get("u_phone"))
					|| login.equals(user.info.get("u_email")))) {
				return user;
			}
		}
		return null;
	}

	Data.User user(Request r) {
		return r.param("uid") == null ? null : s.data.users.get(r.param("uid"));
	}

	/** Takes the code sent to this phone or e-mail; true if it is the one typed. */
	boolean takeCode(String login, String code) {
		boolean right = code != null && !code.isEmpty() && code.equals(s.data.codes.get(login));
		if (right) {
			s.data.codes.remove(login);
		}
		return right;
	}

	/** sms_type 1 (register) and 2 (new phone) need a free name, 3 (recovery) a known one. */
	Object getCode(Request r) {
		String login = r.param("login_name");
		String smsType = r.param("sms_type");
		if (login == null || login.trim().isEmpty()) {
			return ServerStandIn.fail("1", "请输入账号");
		}
		if (("1".equals(smsType) || "2".equals(smsType)) && byLogin(login) != null) {
			return ServerStandIn.fail("2", "该账号已注册");
		}
		if ("3".equals(smsType) && byLogin(login) == null) {
			return noUser();
		}
		String code = String.format("%06d", random.nextInt(1000000));
		s.data.codes.put(login, code);
		s.log("verification code for " + login + " is " + code);
		return ServerStandIn.ok("");
	}

	Object register(Request r) throws Exception {
		String login = r.param("login_name");
		String pwd = r.param("u_pwd");
		if (login == null || login.isEmpty() || pwd == null || pwd.isEmpty() || !pwd.equals(r.param("u_pwd2"))) {
			return ServerStandIn.fail("1", "两次输入的密码不一致");
		}
		if (byLogin(login) != null) {
			return ServerStandIn.fail("2", "该账号已注册");
		}
		if (!takeCode(login, r.param("code"))) {
			return ServerStandIn.fail("3", "验证码错误");
		}
		Data.User user = new Data.User();
		user.uid = s.data.nextId();
		user.name = login;
		user.password = md5(pwd);
		user.imId = "user" + user.uid;
		for (String key : PROFILE) {
			user.info.put(key, "");
		}
		user.info.put("u_name", login);
		user.info.put("1".equals(r.param("type")) ? "u_phone" : "u_email", login);
		user.info.put("u_sex", "2");
		user.info.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.data.users.put(user.uid, user);
		s.relay.createAccount(user.imId, user.password);
		return ServerStandIn.ok("");
	}

	Object findPwd(Request r) throws Exception {
		Data.User user = byLogin(r.param("login_name"));
		String pwd = r.param("new_pwd");
		if (user == null) {
			return noUser();
		}
		if (pwd == null || pwd.isEmpty() || !pwd.equals(r.param("new_pwd2"))) {
			return ServerStandIn.fail("1", "两次输入的密码不一致");
		}
		if (!takeCode(r.param("login_name"), r.param("code"))) {
			return ServerStandIn.fail("3", "验证码错误");
		}
		user.password = md5(pwd);
		s.relay.createAccount(user.imId, user.password);
		return ServerStandIn.ok("");
	}

	/** u_pwd is the MD5 (login screen, auto-login) or, after a recovery, the password as stored then. */
	Object login(Request r) throws Exception {
		Data.User user = byLogin(r.param("login_name"));
		String pwd = r.param("u_pwd");
		if (user == null || pwd == null || !(pwd.equals(user.password) || md5(pwd).equals(user.password))) {
			return ServerStandIn.fail("1", "用户名或密码错误");
		}
		JSONObject body = new JSONObject().put("uid", user.uid).put("u_name", user.info.get("u_name"))
				.put("u_pwd", user.password).put("u_huaixin", user.imId);
		for (String key : PROFILE) {
			body.put(key, user.info.containsKey(key) ? user.info.get(key) : "");
		}
		return ServerStandIn.ok(body).put("msg", "登录成功");
	}

	Object userCarList(Request r) throws Exception {
		JSONArray body = new JSONArray();
		for (Data.Car car : s.data.cars.values()) {
			if (car.uid != null && car.uid.equals(r.param("uid"))) {
				JSONObject item = new JSONObject().put("id", car.id)
						.put("car_tach_id", car.tachId == null ? "" : car.tachId)
						.put("car_hx", car.tachImId == null ? "" : car.tachImId);
				for (String key : CAR) {
					item.put(key, car.info.containsKey(key) ? car.info.get(key) : "");
				}
				body.put(item);
			}
		}
		return ServerStandIn.ok(body);
	}

	Object setUserinfo(Request r) {
		Data.User user = user(r);
		if (user == null) {
			return noUser();
		}
		for (String key : new String[] { "u_name", "u_sex", "u_old", "u_detail" }) {
			user.info.put(key, r.param(key) == null ? "" : r.param(key));
		}
		Request.Upload file = r.files.get("file");
		if (file != null) {
			user.info.put("u_avator", s.putFile(file.fileName, file.data));
		}
		return ServerStandIn.ok("");
	}

	/** setEmail / setPhone: the new address with the code sent to it; PhoneSaveResponseListener reads msg "success". */
	Object setContact(Request r, String newKey, String key) throws Exception {
		Data.User user = user(r);
		String value = r.param(newKey);
		Data.User owner = byLogin(value);
		if (user == null) {
			return noUser();
		}
		if (owner != null && owner != user) {
			return ServerStandIn.fail("2", "该账号已注册");
		}
		if (!takeCode(value, r.param("code"))) {
			return ServerStandIn.fail("3", "验证码错误");
		}
		if (user.name != null && user.name.equals(user.info.get(key))) {
			user.name = value;
		}
		user.info.put(key, value);
		return ServerStandIn.ok("").put("msg", "success");
	}

	Object sosInfo(Request r) throws Exception {
		Data.User user = user(r);
		if (user == null) {
			return noUser();
		}
		JSONObject body = new JSONObject();
		for (String key : SOS) {
			body.put(key, user.info.containsKey(key) ? user.info.get(key) : "");
		}
		return ServerStandIn.ok(body);
	}

	Object setSos(Request r) {
		Data.User user = user(r);
		if (user == null) {
			return noUser();
		}
		for (String key : SOS) {
			user.info.put(key, r.param(key) == null ? "" : r.param(key));
		}
		return ServerStandIn.ok("");
	}

	Object addMessage(Request r) {
		if (user(r) == null) {
			return noUser();
		}
		feedback.add(new String[] { r.param("uid"), r.param("message") });
		s.log("feedback from " + r.param("uid") + ": " + r.param("message"));
		return ServerStandIn.ok("");
	}
}
