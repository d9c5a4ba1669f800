/*
 * Tests the Wifi screen in its three uses. Two are opened from CarManage: changing the dash cam's
 * own Wi-Fi, and connecting the dash cam to another network; both send the settings to the device
 * as JSON chat messages. The third is the "host" type, which writes the settings to the device's
 * access point. Input is checked before anything is sent.
 */
package com.landario.chezaiyi.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.DashCam;
import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	private ServerStandIn s;
	private Application app;
	private Data.User user;
	private Data.Car car;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		user = TestEnv.user(app);
		car = TestEnv.car(app, user);
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	/**
	 * Fills both fields and presses the change button, so each call is one submission.
	 */
	private static void submit(Wifi wifi, String ssid, String password) {
		((EditText) wifi.findViewById(R.id.wifi_nameinput)).setText(ssid);
		((EditText) wifi.findViewById(R.id.wifi_pwd_et)).setText(password);
		wifi.findViewById(R.id.wifi_change_btn).performClick();
	}

	/** The n-th settings command (a JSON text) the device got, waiting for it. */
	private static JSONObject command(DashCam cam, int n) throws Exception {
		// Each poll copies the inbox before scanning it, because messages can arrive while it is
		// read. Only texts starting with "{" count, so other messages do not shift the numbering;
		// with n = 2 the second JSON command is returned.
		List<String> commands = new ArrayList<String>();
		TestEnv.until(() -> {
			commands.clear();
			for (String text : new ArrayList<String>(cam.inbox)) {
				if (text.startsWith("{")) {
					commands.add(text);
				}
			}
			return commands.size() >= n;
		});
		return new JSONObject(commands.get(n - 1));
	}

	@Test
	public void deviceWifiSettingsFromCarManageReachTheDashCam() throws Exception {
		TestEnv.imLogin(user);
		CarManage carManage = Robolectric.buildActivity(CarManage.class,
				new Intent(app, CarManage.class).putExtra("filename", "car" + car.id)).setup().get();
		carManage.findViewById(R.id.wifi_container).performClick();
		Wifi change = Robolectric.buildActivity(Wifi.class, shadowOf(carManage).getNextStartedActivity()).setup().get();
		// Opened to change the device's own network, the screen hides the security radio group and
		// sends no TYPE.
		assertEquals(View.GONE, change.findViewById(R.id.radio_group).getVisibility());
		// Each bad submission is refused with its own toast: an empty name, an empty password, and
		// then a seven-character password that is one short of eight.
		submit(change, "", "abcdefgh");
		assertEquals("请输入设置的wifi账号", ShadowToast.getTextOfLatestToast());
		submit(change, "DashCam", "");
		assertEquals("请输入设置的wifi密码", ShadowToast.getTextOfLatestToast());
		submit(change, "DashCam", "abcdefg");
		assertEquals("至少输入8位wifi密码", ShadowToast.getTextOfLatestToast());
		submit(change, "DashCam", "abcdefgh");
		JSONObject sent = command(s.dashcam(car.tachImId), 1);
		assertEquals("DashCam", sent.getString("SSID"));
		assertEquals("abcdefgh", sent.getString("PASS"));
		assertFalse(sent.has("TYPE"));

		carManage.findViewById(R.id.connectwifi_container).performClick();
		Wifi connect = Robolectric.buildActivity(Wifi.class, shadowOf(carManage).getNextStartedActivity()).setup().get();
		// The no-password option sends TYPE "0", and after it an empty password is accepted, which
		// produces the third command.
		connect.findViewById(R.id.radio_nopass).performClick();
		submit(connect, "Home", "12345678");
		sent = command(s.dashcam(car.tachImId), 2);
		assertEquals("Home", sent.getString("SSID"));
		assertEquals("0", sent.getString("TYPE"));
		submit(connect, "Open", "");
		assertEquals("Open", command(s.dashcam(car.tachImId), 3).getString("SSID"));
	}

	@Test
	public void hostWifiWritesTheSettingsToTheDevicesAccessPoint() throws Exception {
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts switched off and must be on after submitting, which shows the screen turns
		// it on itself.
		wifiManager.setWifiEnabled(false);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.serverAddress = 127 | 1 << 24;
		shadowOf(wifiManager).setDhcpInfo(dhcp);
		Wifi host = Robolectric.buildActivity(Wifi.class,
				new Intent(app, Wifi.class).putExtra("type", "host")).setup().get();
		assertEquals("HiWiFi_2088BC", ((EditText) host.findViewById(R.id.wifi_nameinput)).getText().toString());
		host.findViewById(R.id.radio_wep).performClick();
		submit(host, "CarHost", "87654321");
		assertTrue(wifiManager.isWifiEnabled());
		// The access point receives the name, the password and a security code joined by '*';
		// after choosing WEP the code is 1.
		TestEnv.until(() -> s.wifiConfig.lines.contains("CarHost*87654321*1"));
	}
}
