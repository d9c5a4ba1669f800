/*
 * Exercises TimeLineActivity's list for two types, all for one car on TestEnv's server: xiangce,
 * fed by AlbumApi uploads, and shipin, fed by RecorderApi videos. Each screen is opened through
 * open, which waits until the first load gives the list an adapter. Rows are read by inflating the
 * adapter's child views. The tests cover paging with onLoadMore, opening a photo, downloading then
 * playing a video, the list shown with the network off, and how failed refreshes and loads end.
 */
package com.landario.chezaiyi.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.activity.ScanPhotoActivity;
import com.landario.chezaiyi.activity.TimeLineActivity;
import com.landario.chezaiyi.activity.VideoActivity;
import com.landario.chezaiyi.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;

import standin.server.AlbumApi;
import standin.server.Data;
import standin.server.RecorderApi;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeLineFragmentTest {
	private ServerStandIn s;
	private Data.Car car;

	/**
	 * Runs before each test, so every test uploads to a car TestEnv makes for the user
	 * TestEnv.user gives.
	 */
	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		Context app = RuntimeEnvironment.getApplication();
		car = TestEnv.car(app, TestEnv.user(app));
	}

	/**
	 * The intent's type picks the list. The adapter is set only when the load has finished, so
	 * returning any earlier would leave nothing to read.
	 */
	private ExpandableListView open(String type) throws Exception {
		Activity activity = Robolectric.buildActivity(TimeLineActivity.class, new Intent().setType(type)).setup().get();
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.time_line_expandlist);
		TestEnv.until(() -> list.getExpandableListAdapter() != null);
		return list;
	}

	/**
	 * Builds a child row with no view to reuse and reads the TextView id inside it, which shows
	 * what the list would draw at that group and child.
	 */
	private String row(ExpandableListView list, int group, int child, int id) {
		return ((TextView) list.getExpandableListAdapter().getChildView(group, child, false, null, list)
				.findViewById(id)).getText().toString();
	}

	@Test
	public void albumsByDatePageByPageOpenTheViewerAndStayForOffline() throws Exception {
		// One album on 2015-03-07 with two positions, then ten on 2015-03-08 from 10:00 to 19:00
		// with one position each, eleven in all.
		String first = AlbumApi.upload(s, car, "2015-03-07 09:00:00", new double[] { 30.2, 120.1 }, new double[] { 30.3, 120.2 });
		for (int i = 10; i < 20; i++) {
			AlbumApi.upload(s, car, "2015-03-08 " + i + ":00:00", new double[] { 30.2, 120.1 });
		}
		ExpandableListView list = open("xiangce");
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The first load stops at ten albums, all from 2015-03-08 and newest first, so 19:00 leads
		// and the 03-07 album is absent. A single position shows as 共1张.
		assertEquals(1, adapter.getGroupCount());
		assertEquals(10, adapter.getChildrenCount(0));
		assertEquals("2015-03-08 19:00:00", row(list, 0, 0, R.id.left_time_tv));
		assertEquals("共1张", row(list, 0, 1, R.id.xiangce_count_text));

		TimeLineFragment fragment = (TimeLineFragment) ((TimeLineActivity) list.getContext())
				.getSupportFragmentManager().findFragmentByTag("timelinefragment");
		// onLoadMore adds the remaining 03-07 album in a second group, and its two positions show
		// as 共2张.
		fragment.onLoadMore(fragment.refreshLayout);
		TestEnv.until(() -> adapter.getGroupCount() == 2);
		assertEquals("2015-03-07", adapter.getGroup(1));
		assertEquals("共2张", row(list, 1, 0, R.id.xiangce_count_text));
		// Flat position 12 counts group 0's header (0), its ten children (1 to 10) and group 1's
		// header (11). That makes it group 1's first child, the 03-07 album.
		list.performItemClick(null, 12, 0);
		Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(ScanPhotoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first, next.getStringExtra("album_id"));

		// With the network off, reopening the screen shows the list from before, without the 03-09
		// upload.
		AlbumApi.upload(s, car, "2015-03-09 09:00:00", new double[] { 30.2, 120.1 });
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		ExpandableListView offline = open("xiangce");
		assertEquals(1, offline.getExpandableListAdapter().getGroupCount());
		assertEquals("2015-03-08 19:00:00", row(offline, 0, 0, R.id.left_time_tv));
	}

	private static TimeLineFragment fragment(Activity activity) {
		return (TimeLineFragment) ((TimeLineActivity) activity).getSupportFragmentManager().findFragmentByTag("timelinefragment");
	}

	/** The pull-to-refresh bar's text: 1 the header, 2 the footer. */
	private static String bar(TimeLineFragment fragment, int which) {
		return ((TextView) fragment.refreshLayout.getChildAt(which)).getText().toString();
	}

	@Test
	public void failedLoadsEndAsFailedAndKeepTheList() throws Exception {
		AlbumApi.upload(s, car, "2015-03-07 09:00:00", new double[] { 30.2, 120.1 });
		ExpandableListView list = open("xiangce");
		TimeLineFragment albums = fragment((Activity) list.getContext());
		try {
			// route swaps the server's handler for one path. The finally block puts AlbumApi's and
			// RecorderApi's handlers back, whether the test passes or fails.
			s.route("/api/ablumList", r -> ServerStandIn.fail("1", "busy"));
			// An error reply ends the refresh with 刷新失败 in the header, and the one group stays.
			albums.onRefresh(albums.refreshLayout);
			TestEnv.until(() -> "刷新失败".equals(bar(albums, 1)));
			assertEquals(1, list.getExpandableListAdapter().getGroupCount());
			// A handler that throws ends a load with 加载失败 in the footer and shows the
			// network_error toast.
			s.route("/api/ablumList", r -> { throw new IllegalStateException("down"); });
			albums.onLoadMore(albums.refreshLayout);
			TestEnv.until(() -> "加载失败".equals(bar(albums, 2)));
			assertEquals(list.getContext().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
			// A reply that is not JSON also fails the video list's first refresh.
			s.route("/api/video10List", r -> "not json");
			TimeLineFragment videos = fragment(Robolectric.buildActivity(TimeLineActivity.class,
					new Intent().setType("shipin")).setup().get());
			TestEnv.until(() -> "刷新失败".equals(bar(videos, 1)));
		} finally {
			AlbumApi.register(s);
			RecorderApi.register(s);
		}
	}

	@Test
	public void leavingDuringAnOfflineRefreshIsQuiet() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		ActivityController<TimeLineActivity> screen = Robolectric.buildActivity(TimeLineActivity.class,
				new Intent().setType("xiangce")).setup();
		TimeLineFragment fragment = fragment(screen.get());
		fragment.onRefresh(fragment.refreshLayout);
		// This test has no assertion. It fails only if something the offline refresh scheduled
		// throws once the activity is destroyed and 1.5 s have passed.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	@Test
	public void videoRowDownloadsThenPlaysFromDcim() throws Exception {
		byte[] video = new byte[3000];
		String id = RecorderApi.uploadVideo(s, car, new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2015-03-07 10:30"),
				video, 30.2, 120.1);
		ExpandableListView list = open("shipin");
		assertEquals("2015-03-07", list.getExpandableListAdapter().getGroup(0));
		assertEquals(id, row(list, 0, 0, R.id.xiangce_count_text));
		// The file name is VID_ followed by the recording time as yyyyMMddHHmmss with seconds 00,
		// so 2015-03-07 10:30 gives VID_20150307103000.mp4.
		File file = new File(FileUtils.getDcimDir(list.getContext()), "VID_20150307103000.mp4");
		// Flat position 1 is the first child. The first click downloads it, and the wait ends once
		// all 3000 bytes are written. The second click then plays it, giving VideoActivity just
		// the file name.
		list.performItemClick(null, 1, 0);
		TestEnv.until(() -> file.length() == video.length);
		list.performItemClick(null, 1, 0);
		Intent play = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(file.getName(), play.getStringExtra("path"));
	}
}
