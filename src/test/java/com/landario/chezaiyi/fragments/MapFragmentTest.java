/*
 * Tests MapFragment inside TimeLineActivity's map tab. Albums or videos uploaded to the test
 * server appear as markers for one day: today by default, or a day picked on the date wheels.
 * Clicking a marker's info window opens ScanPhotoActivity with the album id, or VideoActivity with
 * the video's file name. The tab must also survive activity recreation.
 */
package com.landario.chezaiyi.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.activity.ScanPhotoActivity;
import com.landario.chezaiyi.activity.TimeLineActivity;
import com.landario.chezaiyi.activity.VideoActivity;
import com.landario.chezaiyi.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.server.AlbumApi;
import standin.server.Data;
import standin.server.RecorderApi;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

	/**
	 * Opens the map tab for the given intent type and waits until photoList holds the expected
	 * number of entries.
	 */
	private MapFragment mapTab(String type, int markers) throws Exception {
		TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class, new Intent().setType(type)).setup().get();
		activity.findViewById(R.id.map_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("mapfragment");
		TestEnv.until(() -> map.photoList.size() == markers);
		return map;
	}

	/** The marker with this period (item index + 1), with the camera moved over the place (as a user pans the map). */
	private Marker marker(MapFragment map, double lat, double lon, int period) {
		AMap amap = ((MapView) map.getView().findViewById(R.id.photo_map)).getMap();
		amap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 10));
		// Idling after the camera move lets the map update its on-screen markers before they are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		for (Marker marker : amap.getMapScreenMarkers()) {
			if (marker.getPeriod() == period) {
				return marker;
			}
		}
		// On a miss, the failure message reports how many markers were on screen.
		throw new AssertionError(amap.getMapScreenMarkers().size() + " markers");
	}

	@Test
	public void todaysAlbumsThenThePickedDaysOpenTheirAlbum() throws Exception {
		ServerStandIn s = TestEnv.server();
		Context app = RuntimeEnvironment.getApplication();
		Data.Car car = TestEnv.car(app, TestEnv.user(app));
		// Today's single album is all the default view shows. The other two albums share an
		// earlier day, and the first of them has two points.
		AlbumApi.upload(s, car, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), new double[] { 39.9, 116.4 });
		String first = AlbumApi.upload(s, car, "2015-03-07 10:00:00", new double[] { 30.2, 120.1 }, new double[] { 30.3, 120.2 });
		AlbumApi.upload(s, car, "2015-03-07 12:00:00", new double[] { 30.4, 120.3 });
		MapFragment map = mapTab("xiangce", 1);
		TimeLineActivity activity = (TimeLineActivity) map.getActivity();

		activity.findViewById(R.id.time_text).performClick();
		// Wheel indexes count from zero and years count from 1990, so year 25, month 2 and day 6
		// select the day of the two earlier albums; the label then shows that day as month-day.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.wv_birth_year)).setCurrentItem(25);
		((WheelView) popup.getContentView().findViewById(R.id.wv_birth_month)).setCurrentItem(2);
		((WheelView) popup.getContentView().findViewById(R.id.wv_birth_day)).setCurrentItem(6);
		popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
		// That day gives two entries, one per album, even though the first album has two points.
		TestEnv.until(() -> map.photoList.size() == 2);
		assertEquals("3-7", ((TextView) activity.findViewById(R.id.time_text)).getText().toString());
		// Period 1 is the first entry, so its marker at the first album's second point opens that
		// album.
		map.onInfoWindowClick(marker(map, 30.3, 120.2, 1));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScanPhotoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first, next.getStringExtra("album_id"));
	}

	@Test
	public void theMapTabSurvivesRecreation() throws Exception {
		TestEnv.server();
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.car(app, TestEnv.user(app));
		ActivityController<TimeLineActivity> screen = Robolectric.buildActivity(TimeLineActivity.class,
				new Intent().setType("xiangce")).setup();
		screen.get().findViewById(R.id.map_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation, the fragment must still be found under the "mapfragment" tag.
		screen.recreate();
		assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("mapfragment"));
	}

	@Test
	public void todaysVideosOpenThePlayerWithTheFileName() throws Exception {
		ServerStandIn s = TestEnv.server();
		Context app = RuntimeEnvironment.getApplication();
		Data.Car car = TestEnv.car(app, TestEnv.user(app));
		Date now = new Date();
		// A 100-byte video uploaded with the current time appears in today's list.
		RecorderApi.uploadVideo(s, car, now, new byte[100], 39.9, 116.4);
		MapFragment map = mapTab("shipin", 1);
		// Video markers show a play icon in their info window.
		assertEquals(android.view.View.VISIBLE, map.getInfoWindow(marker(map, 39.9, 116.4, 1))
				.findViewById(R.id.infowindow_play).getVisibility());
		map.onInfoWindowClick(marker(map, 39.9, 116.4, 1));
		Intent play = shadowOf(map.getActivity()).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		// The path is a file name built from the upload time, which VideoActivity resolves in the
		// DCIM directory.
		assertEquals("VID_" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + ".mp4", play.getStringExtra("path"));
	}
}
