/*
 * Drives NaviActivity under Robolectric against TestEnv's server. The first test logs a user with
 * a car in to IM and feeds in a location fix. It then checks the start point and city, the
 * end-point prompt, the navigation request the car's dash-cam receives and the command each
 * navigation button sends. The second test opens city search and picks a city from the list and
 * from the letter index. It then turns an input tip into the route's end point.
 */
package com.landario.chezaiyi.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.activity.NaviActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import standin.server.DashCam;
import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteFragmentTest {

	/**
	 * EMChatManager is one shared instance. logout raises its session, which stops the poll thread
	 * a test's login started, so the next test starts logged out.
	 */
	@After
	public void logout() {
		EMChatManager.getInstance().logout();
	}

	private static String text(NaviActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void routeScreenShowsTheFixAndSendsNavigationToTheDashcam() throws Exception {
		ServerStandIn s = TestEnv.server();
		Context app = RuntimeEnvironment.getApplication();
		Data.User user = TestEnv.user(app);
		Data.Car car = TestEnv.car(app, user);
		TestEnv.imLogin(user);
		NaviActivity activity = Robolectric.buildActivity(NaviActivity.class).setup().get();
		// The fix carries address and city extras, and LocationManagerProxy passes these on as the
		// AMapLocation's address and city instead of asking a geocoder.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		Bundle extras = new Bundle();
		extras.putString("address", "天河路1号");
		extras.putString("city", "广州市");
		fix.setExtras(extras);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The proxy asks for updates on the main looper, so idling that looper delivers the fix to
		// the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("天河路1号", text(activity, R.id.start_point));
		assertEquals("广州市", activity.timeText.getText().toString());
		assertEquals("广州市", activity.selectedCity);

		// With no end point set, starting navigation only shows the input_endpoint toast.
		activity.findViewById(R.id.startNavi).performClick();
		assertEquals(app.getString(R.string.input_endpoint), ShadowToast.getTextOfLatestToast());
		activity.routeFragment.setEndPoint("白云机场", new LatLonPoint(23.39, 113.30));
		assertEquals("白云机场", text(activity, R.id.end_point));
		TestEnv.until(() -> ShadowToast.getTextOfLatestToast().equals(app.getString(R.string.unknow_error)));

		((Spinner) activity.findViewById(R.id.navi_spinner)).setSelection(2);
		// Spinner position 2 becomes mode=2 in the request. Android delivers the selection
		// callback later, so the looper is idled before the next click.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.startNavi).performClick();
		// The car's dash-cam, found by tachImId, gets one message whose fields are joined by &,
		// and comparing them as a set ignores their order. 113.30 arrives as 113.3, which is the
		// double's plain text form.
		DashCam cam = s.dashcam(car.tachImId);
		assertEquals(new HashSet<>(Arrays.asList("startpoint=23.13,113.26", "endpoint=23.39,113.3", "mode=2")),
				new HashSet<>(Arrays.asList(cam.await("", 5000).split("&"))));
		// Sending shows a dialog that closes on its own within two seconds of main-looper time.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// buttons[i] goes with commands[i], so zoomUp must send NAVI_COMMAND-1 and hud
		// NAVI_COMMAND-6. finish comes last, and after it the activity is finishing.
		int[] buttons = { R.id.zoomUp, R.id.zoomDown, R.id.displayall, R.id.recover, R.id.hud, R.id.finish };
		String[] commands = { "1", "2", "3", "4", "6", "0" };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals("NAVI_COMMAND-" + commands[i], cam.await("NAVI_COMMAND-" + commands[i], 5000));
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void citySearchListsCitiesNarrowsTheScopeAndHandsTheTipToTheRoute() throws Exception {
		TestEnv.server();
		NaviActivity activity = Robolectric.buildActivity(NaviActivity.class).setup().get();
		// Tapping the end-point box shows citySearchFragment, and idling runs its fragment
		// transaction.
		activity.findViewById(R.id.endpoint_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CitySearchFragment search = activity.citySearchFragment;
		assertTrue(search.isVisible());
		ListView cities = (ListView) activity.findViewById(R.id.city_activity_list);
		assertEquals(14, cities.getAdapter().getCount());
		assertEquals("广州", text(activity, R.id.current_city));
		cities.performItemClick(null, 2, 2);
		assertEquals("重庆", text(activity, R.id.current_city));

		View letters = activity.findViewById(R.id.city_LetterListView);
		// 18.5/26 of the height is the middle of the 19th of 26 equal letter rows, which is S. The
		// touch selects list position 8, where the S section starts, and shows S in the overlay
		// for one second.
		float y = letters.getHeight() * 18.5f / 26;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(8, cities.getSelectedItemPosition());
		assertEquals("S", search.overlayText.getText().toString());
		assertEquals(View.VISIBLE, search.overlayText.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, search.overlayText.getVisibility());

		((EditText) activity.findViewById(R.id.navi_search)).setText("解放碑");
		// Typing in navi_search hides the city lists and shows historyListView for the tips.
		assertEquals(View.VISIBLE, search.historyListView.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.citys_container).getVisibility());
		Tip tip = new Tip();
		tip.setName("解放碑");
		tip.setPostion(new LatLonPoint(29.56, 106.58));
		// CitySearchTipsListener is called directly, with no search sent. With code 1804 the list
		// gets no adapter, and with 1000 it lists the tip.
		new CitySearchTipsListener(search).onGetInputtips(Arrays.asList(tip), 1804);
		assertNull(search.historyListView.getAdapter());
		new CitySearchTipsListener(search).onGetInputtips(Arrays.asList(tip), 1000);
		// Picking the tip removes the search fragment and shows the route fragment again. The tip,
		// with its latitude 29.56, becomes the end point.
		search.historyListView.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(search.isAdded());
		assertTrue(activity.routeFragment.isVisible());
		assertEquals("解放碑", text(activity, R.id.end_point));
		assertEquals(29.56, activity.routeFragment.endPoint.getLatitude(), 0);
	}
}
