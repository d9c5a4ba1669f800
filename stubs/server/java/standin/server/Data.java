// Server stand-in (stands in for the app's backend): the in-memory data several API modules share.
// Modules add what only they need in their own classes; /api/ handlers run one at a time
// (under this object's lock), so plain maps do.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {
	public static class User {
		public String uid;
		/** Login name. */
		public String name;
		public String password;
		/** IM account; its IM password is what the login reply hands the app as u_pwd. */
		public String imId;
		/** The other profile fields, under the names the app reads (u_phone, u_email, ...). */
		public final Map<String, String> info = new LinkedHashMap<String, String>();
	}

	public static class Car {
		public String id;
		/** The owner's uid. */
		public String uid;
		/** The bound device (dash-cam) and its IM account; null while unbound. */
		public String tachId;
		public String tachImId;
		/** The other car fields, under the names the app reads. */
		public final Map<String, String> info = new LinkedHashMap<String, String>();
	}

	/** By uid. */
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	/** By car id. */
	public final Map<String, Car> cars = new LinkedHashMap<String, Car>();
	/** Verification codes by phone number or e-mail, the latest one sent. */
	public final Map<String, String> codes = new LinkedHashMap<String, String>();
	/** Shared photos, oldest first: share_id, uid, image_path, content, create_time, car_tach_id, username, car_name. */
	public final List<Map<String, String>> shares = new ArrayList<Map<String, String>>();
	private int lastId;

	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	public User userByName(String name) {
		for (User user : users.values()) {
			if (user.name != null && user.name.equals(name)) {
				return user;
			}
		}
		return null;
	}
}
