/*
 * server() has to be called first; user and car then write matching records into the server's data
 * and into the phone's shared preferences, so screens and services find a signed-in user and a
 * selected car without going through their own screens. imLogin and until run the main looper
 * until the IM link or a given condition holds.
 */
package com.landario.chezaiyi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.util.PwdEncoder;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test support: the server stand-in (one per JVM), waiting on it, a signed-in user and a bound car. */
public final class TestEnv {
	/**
	 * The plain password; user keeps only its PwdEncoder form, and tests type this one to log in.
	 */
	public static final String PASSWORD = "secret1";
	private static ServerStandIn server;

	public static synchronized ServerStandIn server() throws Exception {
		// Started once and kept for the JVM; synchronized so two first calls cannot start two
		// servers.
		if (server == null) {
			server = ServerStandIn.start(0);
			// Both properties get the same server address, set before any test builds an activity
			// or service.
			System.setProperty("chezaiyi.server", server.base());
			System.setProperty("easemob.server", server.base());
		}
		return server;
	}

	/** Runs the main looper until done is true (replies, broadcasts and callbacks arrive on it). */
	public static void until(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < deadline) {
			// Idling first lets queued callbacks run, so a condition they make true is seen on the
			// same pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			// The sleep gives server and network threads time to deliver; polling goes on about
			// every 10 ms for up to 15 s.
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** A user the server knows, signed in on this phone as the login screen leaves it. */
	public static Data.User user(Context context) throws Exception {
		ServerStandIn s = server();
		Data.User user = new Data.User();
		// The id is taken and the user added under the data lock, so two users never get the same
		// id.
		synchronized (s.data) {
			user.uid = s.data.nextId();
			// Phone-like name from the id padded to four digits: uid 12 gives 13800000012, and ids
			// of five digits or more make it longer.
			user.name = "1380000" + String.format("%04d", Integer.valueOf(user.uid));
			// Server, relay account and preferences all hold the encoded password, which is what
			// imLogin sends.
			user.password = PwdEncoder.encode(PASSWORD);
			user.imId = "user" + user.uid;
			user.info.put("u_phone", user.name);
			user.info.put("u_name", "tester" + user.uid);
			s.data.users.put(user.uid, user);
		}
		s.relay.createAccount(user.imId, user.password);
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userid", user.uid)
				.putString("username", user.info.get("u_name")).putString("userPwd", user.password)
				.putString("userPhone", user.name).putString("userEmail", "")
				.putString("userHuanXin", user.imId).commit();
		return user;
	}

	/** Runs LoginService as the app starts it (extras "account", "passWord") until the IM is connected. */
	public static void imLogin(Intent loginService) throws Exception {
		// The service runs with the intent as given, and the wait ends only once EMChatManager
		// reports a connection.
		Robolectric.buildService(LoginService.class, loginService).create().startCommand(0, 1);
		until(() -> EMChatManager.getInstance().isConnected());
	}

	public static void imLogin(Data.User user) throws Exception {
		imLogin(new Intent().putExtra("account", user.imId).putExtra("passWord", user.password));
	}

	/** A car of the user with a bound dash-cam, selected on this phone as the personal center leaves it. */
	public static Data.Car car(Context context, Data.User user) throws Exception {
		ServerStandIn s = server();
		Data.Car car = new Data.Car();
		synchronized (s.data) {
			car.id = s.data.nextId();
			car.uid = user.uid;
			car.tachId = "T" + car.id;
			car.tachImId = "tach" + car.id;
			car.info.put("car_name", "car" + car.id);
			car.info.put("car_number", "京A" + car.id);
			s.data.cars.put(car.id, car);
		}
		// The returned DashCam is dropped here; tests get it again with the same IM id.
		s.dashcam(car.tachImId);
		String file = "car" + car.id;
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		editor.putString("carid", car.id).putString("carname", car.info.get("car_name"))
				.putString("carnum", car.info.get("car_number")).putString("tachid", car.tachId)
				.putString("tachhuanxin", car.tachImId).putString("tachpwd", "0000").commit();
		// The selection is stored twice: by file name in the user preferences and in
		// AppConstants.currentCarFile.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("selectcarid", file).commit();
		AppConstants.currentCarFile = file;
		return car;
	}
}
