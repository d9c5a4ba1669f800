/*
 * Drives RecorderActivity under Robolectric against the server from TestEnv: a day's track is
 * uploaded, refresh is clicked, and the derived figures, the kept point count and the map camera
 * are checked. The second test picks a date in the wheel popup. It then walks refresh through a
 * missing day online, a missing day offline, a fetch online and a redraw offline from what that
 * fetch left on the device. It ends on the year wheel and the map's size toggle. setUp runs before
 * each test and makes the server, application and car that the tests upload to and read.
 */
package com.landario.chezaiyi.activity;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.server.Data;
import standin.server.RecorderApi;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {
	private ServerStandIn s;
	private Application app;
	private Data.Car car;

	/**
	 * Gives each test the server, the application and a car made for a user from TestEnv; the user
	 * is made first because TestEnv.car takes it.
	 */
	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		car = TestEnv.car(app, TestEnv.user(app));
	}

	/** 12 points 0.001° (111 m) apart, the first at speed 0, one at 130; a 5 km jump; lines to skip. */
	private static String track() {
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			// Each line is time, latitude, longitude and speed joined by '-'; for i = 5 the time
			// is 1005 and the speed 130.
			lines.append(1000 + i).append('-').append(39.9 + 0.001 * i).append("-116.4-")
					.append(i == 0 ? 0 : i == 5 ? 130 : 60).append('\n');
		}
		// Of these three lines only the first is kept, since 13 points are expected: 12 from the
		// loop plus this one. The line without fields and the one with an extra '-' are dropped.
		return lines.append("2000-39.95-116.4-60\nbad line\n2001-39.95--116.4-60\n").toString();
	}

	/**
	 * Sets every NetworkInfo the shadowed ConnectivityManager reports to connected or not, so a
	 * refresh takes the online or the offline path.
	 */
	private void online(boolean connected) {
		for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(connected);
		}
	}

	private String text(RecorderActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void refreshDrawsTheDaysTrackFromTheServerAndTheMapFollowsTheFix() throws Exception {
		// Uploads under today's date in yyyy-MM-dd, the day the activity opens on, so refresh
		// needs no date picked.
		RecorderApi.uploadTrack(s, car, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), track());
		RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();

		activity.findViewById(R.id.refresh_location).performClick();
		// The fetch is asynchronous, so the test waits on the max-speed label, which reads 130
		// from the one point at that speed, and then reads the other labels directly.
		TestEnv.until(() -> text(activity, R.id.max_speed).endsWith(": 130km/h"));
		// 1km fits 11 steps of about 111 m, about 1.2 km, with the jump of some 5 km to the 13th
		// point left out.
		assertEquals(activity.getString(R.string.day_distance) + "1km", text(activity, R.id.distance));
		// 65km/h fits 790 / 12 in integer division: the 13 kept points sum to 790 km/h, and the
		// one at speed 0 is not counted.
		assertEquals(activity.getString(R.string.day_speed) + "65km/h", text(activity, R.id.speed));
		assertEquals(13, activity.trackPoints.size());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		// A network fix far from the track; the camera target must come within 0.01° of its
		// latitude.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		MapView map = (MapView) activity.findViewById(R.id.jiluyi_map);
		TestEnv.until(() -> Math.abs(map.getMap().getCameraPosition().target.latitude - 31.23) < 0.01);
	}

	@Test
	public void pickedDayIsFetchedOnlineAndRedrawnFromTheCacheOffline() throws Exception {
		Calendar picked = Calendar.getInstance();
		// Next month as a 0-based Calendar index, wrapping 11 to 0, so the picked day is never
		// today and has no track yet.
		int month = (picked.get(Calendar.MONTH) + 1) % 12;
		picked.set(picked.get(Calendar.YEAR), month, 5);
		RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
		activity.findViewById(R.id.title).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((WheelView) popup.findViewById(R.id.wv_birth_month)).setCurrentItem(month);
		// Moving the month wheel rebuilds the day wheel with that month's length, e.g. 30 items
		// for a 30-day month.
		assertEquals(picked.getActualMaximum(Calendar.DAY_OF_MONTH), activity.dayAdapter.getItemsCount());
		((WheelView) popup.findViewById(R.id.wv_birth_day)).setCurrentItem(4);
		// Index 4 on the day wheel is day 5, matching picked; confirming sets the title to
		// month-day with the month 1-based.
		popup.findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals((month + 1) + "-5", text(activity, R.id.title));

		View refresh = activity.findViewById(R.id.refresh_location);
		refresh.performClick();
		// Nothing was uploaded for that day, so the online fetch ends in the server's 404 toast.
		TestEnv.until(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
		online(false);
		// Offline with nothing stored for the day, the without_data toast shows.
		refresh.performClick();
		TestEnv.until(() -> activity.getString(R.string.without_data).equals(ShadowToast.getTextOfLatestToast()));

		RecorderApi.uploadTrack(s, car, new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime()), track());
		online(true);
		refresh.performClick();
		TestEnv.until(() -> text(activity, R.id.max_speed).endsWith(": 130km/h"));
		((TextView) activity.findViewById(R.id.max_speed)).setText("");
		online(false);
		refresh.performClick();
		// The label was blanked just before, so reading 130 again after this offline refresh shows
		// the track was redrawn from what the online fetch left on the device.
		TestEnv.until(() -> text(activity, R.id.max_speed).endsWith(": 130km/h"));
		assertEquals(activity.getString(R.string.day_distance) + "1km", text(activity, R.id.distance));

		// Reopening the picker builds the year wheel, whose adapter is checked next.
		activity.findViewById(R.id.title).performClick();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1989, activity.yearAdapter.getItemsCount());
		// mapBaseHeight must be positive after setup for the size checks below to mean anything.
		int height = activity.mapBaseHeight;
		assertTrue(height > 0);
		// The first click enlarges the map container by half, e.g. 400 px to 600, and the second
		// restores the base height.
		activity.findViewById(R.id.biger).performClick();
		assertEquals(height * 3 / 2, activity.mapContainer.getLayoutParams().height);
		activity.findViewById(R.id.biger).performClick();
		assertEquals(height, activity.mapContainer.getLayoutParams().height);
	}
}
