/*
 * Exercises the share screens under Robolectric against the server from TestEnv: the browse grid
 * with its cover banner, the share detail with its comments, publishing a photo, the user's own
 * publications grouped by day, and the comment list. share() writes shares straight into the
 * server's data under its lock, while comments go through the detail screen's request. Failures
 * are forced with answer from InterPhoneActivityTest, which overrides one endpoint until its
 * AutoCloseable closes: with null the request ends in the network_error toast, with fail a
 * refusal. The pull tests wait on header or footer text with ended().
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.server.Data;
import standin.server.DashCam;
import standin.server.ServerStandIn;

import static com.landario.chezaiyi.activity.InterPhoneActivityTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareParkActivityTest {
	private ServerStandIn s;
	private Context context;
	private Data.User user;
	private byte[] png;
	/**
	 * Share id to image path, for waiting on the image loader's disk cache.
	 */
	private final Map<String, String> images = new HashMap<String, String>();

	/**
	 * shares is emptied before each test so page and row counts come from that test's shares
	 * alone; png from DashCam.snapshot is every share's image.
	 */
	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		context = RuntimeEnvironment.getApplication();
		user = TestEnv.user(context);
		png = DashCam.snapshot();
		synchronized (s.data) {
			s.data.shares.clear();
		}
	}

	/**
	 * Builds a share record and appends it under the same lock the tests take to clear the list.
	 * The image is put on the server as share<id>.png and its path kept in images; the new id is
	 * returned.
	 */
	private String share(Data.User owner, String time) {
		Map<String, String> share = new LinkedHashMap<String, String>();
		synchronized (s.data) {
			String id = s.data.nextId();
			share.put("share_id", id);
			share.put("uid", owner.uid);
			share.put("image_path", s.putFile("share" + id + ".png", png));
			share.put("content", "photo " + id);
			share.put("create_time", time);
			share.put("car_tach_id", "T1");
			share.put("username", owner.info.get("u_name"));
			share.put("car_name", "car1");
			s.data.shares.add(share);
			images.put(id, share.get("image_path"));
		}
		return share.get("share_id");
	}

	/**
	 * Takes the next started activity, so each tap is checked once, and fails unless it is the
	 * detail screen.
	 */
	private static String opened(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareParkDetailActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("share_id");
	}

	@Test
	public void browseShowsNewestAsCoverThenGridPagesAndTapsOpenTheDetail() throws Exception {
		// The day part cycles 1 to 9, so create_time does not follow insertion order; the asserts
		// below show the list runs from the last inserted share back regardless.
		String[] ids = new String[12];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = share(user, "2024-05-0" + (1 + i % 9) + " 10:00:00");
		}
		ShareParkActivity activity = Robolectric.buildActivity(ShareParkActivity.class).setup().get();
		TestEnv.until(() -> activity.shareAdapter != null);
		// Of the first page's 10 shares, the newest goes to the cover banner and 9 fill the grid,
		// three to a row.
		assertEquals(9, activity.items.size());
		assertEquals(3, activity.listView.getAdapter().getCount());
		// Items start at ids[10] because ids[11], the last inserted, is the cover.
		assertEquals(ids[10], ((Map) activity.items.get(0)).get("share_id"));
		String cover = ids[11];
		// Waits for the cover image to download into the disk cache.
		TestEnv.until(() -> MyApplication.imageLoader.getDiskCache().get(images.get(cover)).exists());

		activity.onLoadMore((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
		// The second page brings the remaining 2 shares: 11 items, ids[0] last, in 4 rows.
		TestEnv.until(() -> activity.items.size() == 11);
		assertEquals(ids[0], ((Map) activity.items.get(10)).get("share_id"));
		assertEquals(4, activity.listView.getAdapter().getCount());

		activity.findViewById(R.id.fenxiang_banner_rl).performClick();
		assertEquals(cover, opened(activity));
		// Row 1's left image is item 3, ids[7]; row 3 holds only items 9 and 10, so its
		// right_bottom_img is invisible.
		View row = activity.listView.getAdapter().getView(1, null, activity.listView);
		row.findViewById(R.id.left_img).performClick();
		assertEquals(ids[7], opened(activity));
		assertEquals(View.INVISIBLE, activity.listView.getAdapter().getView(3, null, activity.listView)
				.findViewById(R.id.right_bottom_img).getVisibility());
	}

	/** Waits until the layout's header (bar 1) or footer (bar 2) shows text, then until it is put back. */
	private static void ended(PullToRefreshLayout layout, int bar, String text) throws Exception {
		TestEnv.until(() -> text.equals(((TextView) layout.getChildAt(bar)).getText().toString()));
		// Moves the main looper a second on so the layout's delayed reset runs before the next
		// pull.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	@Test
	public void failedRefusedAndEmptyPagesEndTheirPull() throws Exception {
		ShareParkActivity activity;
		// The first page fails on launch, so the header reports failure and the network_error
		// toast shows.
		try (AutoCloseable down = answer("/api/shareList", null)) {
			activity = Robolectric.buildActivity(ShareParkActivity.class).setup().get();
		}
		PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
		ended(layout, 1, "刷新失败");
		assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		// 11 shares make two pages, of 10 and 1.
		for (int i = 0; i < 11; i++) {
			share(user, "2024-05-01 10:00:00");
		}
		// A failed page gives its number back, so the next pull-up asks for page 2 again.
		try (AutoCloseable down = answer("/api/shareList", null)) {
			activity.onLoadMore(layout);
			ended(layout, 2, "加载失败");
		}
		activity.onLoadMore(layout);
		// Page 2 holds the 11th share alone, so the grid has one row.
		ended(layout, 2, "加载成功");
		assertEquals(1, activity.listView.getAdapter().getCount());

		// A refusal from the server ends the refresh as a failure too.
		try (AutoCloseable busy = answer("/api/shareList", ServerStandIn.fail("1", "busy"))) {
			activity.onRefresh(layout);
			ended(layout, 1, "刷新失败");
		}
		synchronized (s.data) {
			s.data.shares.clear();
		}
		// With no shares left, the refresh succeeds and the grid is empty.
		activity.onRefresh(layout);
		ended(layout, 1, "刷新成功");
		assertEquals(0, activity.listView.getAdapter().getCount());
	}

	@Test
	public void aCommentOrCommentPageThatFailsEndsItsWait() throws Exception {
		Intent intent = new Intent(context, ShareParkDetailActivity.class).putExtra("share_id", share(user, "2024-05-01 10:00:00"));
		ShareParkDetailActivity activity = Robolectric.buildActivity(ShareParkDetailActivity.class, intent).setup().get();
		TestEnv.until(() -> activity.commentAdapter != null);
		activity.commentInput.setText("nice view");
		// The post fails at the network: the progress dialog must close, and the typed comment
		// stays so it can be sent again.
		try (AutoCloseable down = answer("/api/addCommon", null)) {
			activity.findViewById(R.id.share_comment_btn).performClick();
			TestEnv.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals("nice view", activity.commentInput.getText().toString());
		try (AutoCloseable down = answer("/api/viewShare", null)) {
			activity.onLoadMore(activity.refreshLayout);
			ended(activity.refreshLayout, 2, "加载失败");
		}
	}

	@Test
	public void aCommentPageAfterAFailedFirstLoadAndAFailedPageIsTheNextOne() throws Exception {
		String id = share(user, "2024-05-01 10:00:00");
		// 11 comments fill a first page of 10 and a second of 1.
		for (int i = 0; i < 11; i++) {
			InterPhoneActivityTest.post(ApiUrls.addCommonUrl, "share_id", id, "uid", user.uid, "comment", "c" + i);
		}
		ShareParkDetailActivity activity;
		try (AutoCloseable down = answer("/api/viewShare", null)) {
			activity = Robolectric.buildActivity(ShareParkDetailActivity.class,
					new Intent(context, ShareParkDetailActivity.class).putExtra("share_id", id)).setup().get();
			ended(activity.refreshLayout, 1, "刷新失败");
			// Both the first load and the first page fail, yet the next successful pull fetches
			// page 2, as its single row holding the 11th comment shows.
			activity.onLoadMore(activity.refreshLayout);
			ended(activity.refreshLayout, 2, "加载失败");
		}
		activity.onLoadMore(activity.refreshLayout);
		ended(activity.refreshLayout, 2, "加载成功");
		assertEquals(1, activity.commentList.getAdapter().getCount());
	}

	@Test
	public void aPublishThatFailsOrIsRefusedMayBeTriedAgain() throws Exception {
		TestEnv.car(context, user);
		File photo = new File(context.getCacheDir(), "publish.png");
		Files.write(photo.toPath(), png);
		PublicPhotoActivity publish = Robolectric.buildActivity(PublicPhotoActivity.class,
				new Intent().putExtra("filename", photo.getPath())).setup().get();
		// null makes the request fail at the network; the string is a refusal message the screen
		// shows as is.
		String[] replies = { null, "发布失败" };
		for (String msg : replies) {
			try (AutoCloseable refused = answer("/api/publish", msg == null ? null : ServerStandIn.fail("1", msg))) {
				publish.findViewById(R.id.btn_change).performClick();
				TestEnv.until(() -> !publish.mDialog.isShowing());
			}
			// After either failure the publish button is clickable again and the screen stays
			// open, so the user can try again.
			assertTrue(publish.mPublish.isClickable());
			assertEquals(msg == null ? context.getString(R.string.network_error) : msg, ShadowToast.getTextOfLatestToast());
		}
		assertFalse(publish.isFinishing());
	}

	@Test
	public void detailListsCommentsAndAPostedCommentAppearsAfterLoadMore() throws Exception {
		String id = share(user, "2024-05-01 10:00:00");
		for (int i = 0; i < 11; i++) {
			InterPhoneActivityTest.post(ApiUrls.addCommonUrl, "share_id", id, "uid", user.uid, "comment", "c" + i);
		}
		Intent intent = new Intent(context, ShareParkDetailActivity.class).putExtra("share_id", id)
				.putExtra("image_path", images.get(id));
		ShareParkDetailActivity activity = Robolectric.buildActivity(ShareParkDetailActivity.class, intent).setup().get();
		// The first page shows 10 of the 11 comments; load more brings the 11th.
		TestEnv.until(() -> activity.commentAdapter != null && activity.commentList.getAdapter().getCount() == 10);
		activity.onLoadMore(activity.refreshLayout);
		TestEnv.until(() -> activity.commentList.getAdapter().getCount() == 11);

		activity.findViewById(R.id.share_comment_btn).performClick();
		// An empty comment shows the share_comment prompt.
		assertEquals(context.getString(R.string.share_comment), ShadowToast.getTextOfLatestToast());
		activity.commentInput.setText("nice view");
		activity.findViewById(R.id.share_comment_btn).performClick();
		// After posting, the list drops back to 10 rows with the new comment in row 0, so it was
		// loaded again from its first page; the input is cleared.
		TestEnv.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())
				&& activity.commentList.getAdapter().getCount() == 10);
		assertEquals("", activity.commentInput.getText().toString());
		View row = activity.commentList.getAdapter().getView(0, null, activity.commentList);
		assertEquals("nice view", ((TextView) row.findViewById(R.id.share_comment)).getText().toString());
		assertEquals(user.info.get("u_name"), ((TextView) row.findViewById(R.id.share_username)).getText().toString());
	}

	@Test
	public void myPublicationsGroupByDayShowUnreadCommentsOnceAndOpenTheDetail() throws Exception {
		// Two shares by user and one by another; the other user comments on newer and user
		// replies, leaving one comment unread for user.
		String older = share(user, "2024-05-01 09:00:00");
		String newer = share(user, "2024-05-02 09:00:00");
		Data.User other = TestEnv.user(context);
		share(other, "2024-05-03 09:00:00");
		post(other, newer, "who took this?");
		post(user, newer, "me");

		// post() left the preferences set to the last commenter, so userid is set back to user
		// before the screen loads.
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userid", user.uid).commit();
		MyPublicActivity activity = Robolectric.buildActivity(MyPublicActivity.class).setup().get();
		TestEnv.until(() -> activity.adapter != null);
		// Two day groups: only user's shares appear, the newer day first.
		assertEquals(2, activity.adapter.getCount());
		View first = activity.adapter.getView(0, null, activity.listView);
		assertEquals("2024-05-02", ((TextView) first.findViewById(R.id.my_public_item_title)).getText().toString());
		// The badge counts only the other user's comment, not user's own reply.
		assertEquals(View.VISIBLE, activity.messageCount.getVisibility());
		assertEquals("1", activity.messageCount.getText().toString());
		assertEquals("who took this?", ((Map) activity.unreadComments.get(0)).get("commont"));
		((ViewGroup) first.findViewById(R.id.my_public_item_container)).getChildAt(0).performClick();
		assertEquals(newer, opened(activity));
		View second = activity.adapter.getView(1, null, activity.listView);
		assertEquals("photo " + older, ((TextView) second.findViewById(R.id.my_public_child_content)).getText().toString());

		// A second visit shows no badge, so the comment seen on the first is no longer counted as
		// unread.
		MyPublicActivity again = Robolectric.buildActivity(MyPublicActivity.class).setup().get();
		TestEnv.until(() -> again.adapter != null);
		assertEquals(View.GONE, again.messageCount.getVisibility());
		// A reply without "list", as for a user with no shares, keeps the screen.
		new MyPublicListListener(again).onResponse("{\"errcode\":\"0\",\"body\":{\"data\":{\"no_read_num\":\"0\"}}}");
		assertEquals(2, again.adapter.getCount());
	}

	/**
	 * Writes the commenter into the user preferences as the logged-in user, because the detail
	 * screen posts as that user, then comments and waits until the text appears among the detail's
	 * comments. The preferences stay set to by afterwards.
	 */
	private void post(Data.User by, String shareId, String text) throws Exception {
		context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("userid", by.uid)
				.putString("username", by.info.get("u_name")).commit();
		Intent intent = new Intent(context, ShareParkDetailActivity.class).putExtra("share_id", shareId);
		ShareParkDetailActivity detail = Robolectric.buildActivity(ShareParkDetailActivity.class, intent).setup().get();
		detail.commentInput.setText(text);
		detail.findViewById(R.id.share_comment_btn).performClick();
		TestEnv.until(() -> detail.commentList.getAdapter() != null && detail.comments.toString().contains(text));
	}

	@Test
	public void commentListShowsItsRowsAndGoesBack() {
		// The comment screen shows its title and five rows without any data from this test, and
		// back finishes it.
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
				new Intent(context, CommentActivity.class)).setup().get();
		assertEquals(context.getString(R.string.comment), ((TextView) activity.findViewById(R.id.title)).getText());
		assertEquals(5, ((ListView) activity.findViewById(R.id.my_public_list)).getAdapter().getCount());
		activity.findViewById(R.id.ret).performClick();
		assertTrue(activity.isFinishing());
	}
}
