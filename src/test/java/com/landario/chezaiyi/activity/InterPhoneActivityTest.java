/*
 * Robolectric tests for the channel list (InterPhoneActivity) and channel creation (CreatePindao),
 * run against the server from TestEnv.server(). post sends a signed request through the app's own
 * queue and blocks until the reply arrives, and channel builds on it to seed channels before a
 * screen opens. answer briefly swaps one server route so the app sees a failure, and restores the
 * route once the app has hit it. list builds the screen and waits for an exact row count, so each
 * test must seed exactly the channels it expects before calling it. drag feeds synthetic touch
 * gestures for pull-to-refresh and row swipes.
 */
package com.landario.chezaiyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.model.ListItem;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.server.Data;
import standin.server.Handler;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterPhoneActivityTest {

	/** A signed POST as the app sends it; fields are name, value pairs. */
	static JSONObject post(String url, String... fields) throws Exception {
		// One-element array so the lambda can store the reply; it stays null until the response
		// listener runs, which is the condition the wait below polls.
		String[] reply = new String[1];
		Map<String, String> params = new HashMap<String, String>();
		// Fields are read in pairs, so an odd count throws on the last name; ("groupid", "g1",
		// "uid", "5") gives {groupid=g1, uid=5}.
		for (int i = 0; i < fields.length; i += 2) {
			params.put(fields[i], fields[i + 1]);
		}
		// No error listener is passed, so only a successful response ever fills reply.
		RequestSigner.addSignedRequest(MyApplication.requestQueue, url, params,
				response -> reply[0] = (String) response, null);
		TestEnv.until(() -> reply[0] != null);
		return new JSONObject(reply[0]);
	}

	/** Makes a channel of owner's on the server, as CreatePindao does; returns its group id. */
	static String channel(Data.User owner, String name) throws Exception {
		// Always uses tach id "T0" and ctype "1", and sets the intro to the name plus " intro";
		// the group id is read from body.groupid of the reply.
		return post(ApiUrls.createChannelUrl, "car_tach_id", "T0", "channel_info", name + " intro",
				"channel_name", name, "ctype", "1", "u_huaixin", owner.imId).getJSONObject("body").getString("groupid");
	}

	/** Has the server stand-in answer route with reply (null: HTTP 404, as when it fails) until closed, which waits until it was asked. */
	static AutoCloseable answer(String route, Object reply) throws Exception {
		// Reads the server's private routes map by reflection and changes it in place, so the new
		// handler takes effect for the next request the app sends.
		Map<String, Handler> routes = ReflectionHelpers.getField(TestEnv.server(), "routes");
		AtomicBoolean asked = new AtomicBoolean();
		// put returns the handler it replaced; it is kept in up so close can put it back.
		Handler up = routes.put(route, r -> {
			asked.set(true);
			return reply;
		});
		// Closing first waits until the route was actually called, so a try-with-resources block
		// cannot restore the normal handler before the app's request reached the server.
		return () -> {
			TestEnv.until(asked::get);
			routes.put(route, up);
		};
	}

	/**
	 * rows must equal the number of channels the server holds for this user, otherwise the wait
	 * never ends; the 100 ms idle lets posted layout work finish so getChildAt returns real rows.
	 */
	static InterPhoneActivity list(int rows) throws Exception {
		InterPhoneActivity list = Robolectric.buildActivity(InterPhoneActivity.class).setup().get();
		TestEnv.until(() -> list.adapter != null && list.adapter.getCount() == rows);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		return list;
	}

	/**
	 * Sends DOWN at the start point, four MOVE events at quarter steps 20 ms apart, then UP at
	 * t+100; from (100,10) to (100,600) the moves reach y = 157.5, 305, 452.5 and 600.
	 */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int step = 1; step <= 4; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * step / 4, y0 + (y1 - y0) * step / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	@Test
	public void createFromThePopupReopensTheListWithTheNewChannel() throws Exception {
		ServerStandIn s = TestEnv.server();
		Context app = RuntimeEnvironment.getApplication();
		Data.User user = TestEnv.user(app);
		TestEnv.car(app, user);
		// No channels are seeded, so the list opens empty.
		InterPhoneActivity list = list(0);
		list.findViewById(R.id.ibtn_tianjia).performClick();
		// The add button opens a popup window; its channel entry starts the create screen, whose
		// intent must carry ctype "1".
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pindao).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("ctype"));

		// The started intent is passed on so CreatePindao receives the ctype extra.
		CreatePindao create = Robolectric.buildActivity(CreatePindao.class, next).setup().get();
		((EditText) create.findViewById(R.id.pindao_name)).setText("车友");
		((EditText) create.findViewById(R.id.pindao_jianjie)).setText("周末出游");
		create.findViewById(R.id.create_pindao).performClick();
		// A successful create finishes both the create screen and the old list, and starts a new
		// InterPhoneActivity.
		TestEnv.until(create::isFinishing);
		assertTrue(list.isFinishing());
		assertEquals(InterPhoneActivity.class.getName(),
				shadowOf(create).getNextStartedActivity().getComponent().getClassName());

		// A fresh list loads the channel from the server; the creator must already be a member of
		// the new relay group.
		ListItem row = list(1).adapter.getChannel(0);
		assertEquals("车友", row.name);
		assertEquals("周末出游", row.summary);
		assertTrue(s.relay.group(row.groupId).has(user.imId));
	}

	@Test
	public void createNeedsABoundTachAndANameAndMayBeRetriedAfterAFailure() throws Exception {
		TestEnv.server();
		Context app = RuntimeEnvironment.getApplication();
		TestEnv.user(app);
		// With no current car file the first click stops at the bind-a-tach toast before any name
		// check.
		AppConstants.currentCarFile = null;
		CreatePindao create = Robolectric.buildActivity(CreatePindao.class, new Intent().putExtra("ctype", "1"))
				.setup().get();
		create.findViewById(R.id.create_pindao).performClick();
		assertEquals("请先绑定车载仪", ShadowToast.getTextOfLatestToast());
		TestEnv.car(app, TestEnv.user(app));
		create.findViewById(R.id.create_pindao).performClick();
		// With a car bound but an empty name the click stops at the enter-a-channel-name toast.
		assertEquals(app.getString(R.string.toast_input_channle), ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.pindao_name)).setText("车友");
		((EditText) create.findViewById(R.id.pindao_jianjie)).setText("周末出游");
		// A null reply makes the create route fail; closing the block waits until the app's
		// request reached it.
		try (AutoCloseable down = answer("/api/createChannel", null)) {
			create.findViewById(R.id.create_pindao).performClick();
			// The button becomes clickable again after the failure, which is what allows a retry.
			TestEnv.until(create.createButton::isClickable);
		}
		// The progress dialog is dismissed and a network error toast is shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedRefreshEndsAndARefreshAfterAFailedFirstLoadShowsTheChannels() throws Exception {
		channel(TestEnv.user(RuntimeEnvironment.getApplication()), "alpha");
		InterPhoneActivity list;
		// The first load of the list fails, so the screen opens with no adapter rows.
		try (AutoCloseable down = answer("/api/channelList", null)) {
			list = Robolectric.buildActivity(InterPhoneActivity.class).setup().get();
		}
		PullToRefreshLayout refresh = (PullToRefreshLayout) list.findViewById(R.id.refresh_view);
		try (AutoCloseable down = answer("/api/channelList", null)) {
			list.onRefresh(refresh);
			// Child 1 of the refresh layout is the header text; the wait ends once it shows the
			// failure text.
			TestEnv.until(() -> "刷新失败".equals(((TextView) refresh.getChildAt(1)).getText().toString()));
		}
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		// The normal handler is back in place, so this refresh loads the one seeded channel and
		// the header shows the success text.
		list.onRefresh(refresh);
		TestEnv.until(() -> list.adapter != null && list.adapter.getCount() == 1);
		assertEquals("刷新成功", ((TextView) refresh.getChildAt(1)).getText().toString());
	}

	@Test
	public void listRefreshesFiltersAndOpensTheConversation() throws Exception {
		TestEnv.server();
		Data.User user = TestEnv.user(RuntimeEnvironment.getApplication());
		channel(user, "alpha");
		InterPhoneActivity list = list(1);
		// beta is created after the list has loaded, so only a refresh can show it.
		String beta = channel(user, "beta");
		View refresh = list.findViewById(R.id.refresh_view);
		// A downward drag of 590 px over the refresh layout triggers pull-to-refresh.
		drag(refresh, 100, 10, 100, 600);
		TestEnv.until(() -> list.adapter.getCount() == 2);
		TextView header = (TextView) ((android.view.ViewGroup) refresh).getChildAt(1);
		assertEquals("刷新成功", header.getText().toString());

		((EditText) list.findViewById(R.id.talk_search_ed)).setText("bet");
		// Filtering runs as soon as the text changes: "bet" matches only beta, so one row remains.
		assertEquals(1, list.adapter.getCount());
		// Lets the filtered rows be laid out before a child is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(beta, open.getStringExtra("groupId"));
		assertEquals("beta", open.getStringExtra("channleName"));
		assertEquals("phone", open.getStringExtra("type"));
		// Opening a channel also records its group id in AppConstants.lastGroupId.
		assertEquals(beta, AppConstants.lastGroupId);
	}

	@Test
	public void swipingARowShowsItsDeleteButtonWhichRemovesTheRow() throws Exception {
		TestEnv.server();
		Data.User user = TestEnv.user(RuntimeEnvironment.getApplication());
		channel(user, "one");
		channel(user, "two");
		InterPhoneActivity list = list(2);
		View row = list.listView.getChildAt(0);
		View delete = row.findViewById(R.id.slide_view_delete);
		// Vertical middle of the first row, so the swipe lands on it.
		float y = row.getTop() + row.getHeight() / 2f;
		// A horizontal drag of 280 px to the left over that row.
		drag(list.findViewById(R.id.refresh_view), 300, y, 20, y);
		// Lets the row's scroll animation finish before its position is checked.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// The row slides open by exactly the delete button's width.
		assertEquals(delete.getWidth(), row.getScrollX());
		delete.performClick();
		// Deleting removes only the swiped row, so "two" is left at position 0.
		assertEquals(1, list.adapter.getCount());
		assertEquals("two", list.adapter.getChannel(0).name);
	}
}
