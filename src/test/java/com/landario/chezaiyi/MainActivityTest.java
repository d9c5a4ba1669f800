/*
 * Drives MainActivity for a signed-in user. It checks the profile texts and the head image loaded
 * from a URL, that each plain tile starts its screen, and that the recorder and album tiles refuse
 * with a toast until a car is bound, as does the intercom tile until IM is connected. Back on main
 * must also finish a screen opened over it.
 */
package com.landario.chezaiyi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.activity.AboutUs;
import com.landario.chezaiyi.activity.InterPhoneActivity;
import com.landario.chezaiyi.activity.NaviActivity;
import com.landario.chezaiyi.activity.PersonalCenterActivity;
import com.landario.chezaiyi.activity.RecorderActivity;
import com.landario.chezaiyi.activity.SafeMsgActivity;
import com.landario.chezaiyi.activity.ShareParkActivity;
import com.landario.chezaiyi.activity.TimeLineActivity;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.DashCam;
import standin.server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	private Data.User user;

	@Before
	public void setUp() throws Exception {
		TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		user = TestEnv.user(app);
		// TestEnv.car sets this static; clearing it keeps a car from an earlier test from counting
		// as selected here.
		AppConstants.currentCarFile = null;
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	/**
	 * Returns the class name of the activity the click started, or else the latest toast text; a
	 * click that does neither returns the toast of an earlier click, so ShadowToast is reset
	 * between two checks that expect the same text.
	 */
	private String click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? ShadowToast.getTextOfLatestToast() : intent.getComponent().getClassName();
	}

	@Test
	public void showsTheProfileAndTheHeadImageFromItsUrl() throws Exception {
		// Any bytes will do as the served file; the test only needs the download saved non-empty
		// and a drawable set on the head image.
		byte[] png = DashCam.snapshot();
		String url = TestEnv.server().putFile("head.png", png);
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userOld", "7")
				.putString("userSign", "hello").putString("userHeadImg", url).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(app.getString(R.string.main_user_name) + user.info.get("u_name"),
				((TextView) main.findViewById(R.id.main_username_tv)).getText().toString());
		assertEquals("7" + app.getString(R.string.main_user_carage),
				((TextView) main.findViewById(R.id.main_useryear_tv)).getText().toString());
		assertEquals(app.getString(R.string.main_user_sign) + "hello",
				((TextView) main.findViewById(R.id.main_userqianming_tv)).getText().toString());
		// The head image is fetched from the URL in userHeadImg and saved to the user head file
		// before the drawable is checked.
		TestEnv.until(() -> FileUtils.getUserHeadFile(app).length() > 0);
		assertTrue(main.headImage.getDrawable() != null);
	}

	@Test
	public void tilesOpenTheirScreensAndTheGatedOnesNeedATachOrTheImConnection() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tiles = { R.id.person_container, R.id.shiping_container, R.id.fenxiang_container,
				R.id.anfang_container, R.id.navi_container };
		Class<?>[] screens = { PersonalCenterActivity.class, AboutUs.class, ShareParkActivity.class,
				SafeMsgActivity.class, NaviActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			assertEquals(screens[i].getName(), click(main, tiles[i]));
		}
		String bindFirst = app.getString(R.string.bind_tach_first);
		assertEquals(bindFirst, click(main, R.id.jiluyi_container));
		// Without this reset the next check would pass on the toast of the click before.
		ShadowToast.reset();
		assertEquals(bindFirst, click(main, R.id.xiangche_container));

		// Drains every service started so far, so the next one read is the one this click starts.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// Without an IM connection the intercom tile shows the network error and starts
		// LoginService; the test runs that very intent to connect.
		assertEquals(app.getString(R.string.network_error), click(main, R.id.duijiangji_container));
		Intent login = shadowOf(app).getNextStartedService();
		assertEquals(LoginService.class.getName(), login.getComponent().getClassName());
		TestEnv.imLogin(login);
		assertEquals(InterPhoneActivity.class.getName(), click(main, R.id.duijiangji_container));

		// Binds a car now and builds MainActivity anew, so the gated tiles are checked with the
		// car selected from the start.
		TestEnv.car(app, user);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(RecorderActivity.class.getName(), click(main, R.id.jiluyi_container));
		assertEquals(TimeLineActivity.class.getName(), click(main, R.id.xiangche_container));

		// AboutUs is started before back is pressed on main; the assert needs both of them to
		// finish.
		Activity about = Robolectric.buildActivity(AboutUs.class).setup().get();
		main.onBackPressed();
		assertTrue(about.isFinishing() && main.isFinishing());
	}
}
