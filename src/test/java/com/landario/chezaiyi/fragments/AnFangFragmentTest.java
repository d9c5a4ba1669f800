/*
 * Tests the security message tabs of SafeMsgActivity. Messages are reported to the test server for
 * the car's dash cam, and then five AnFangFragment tabs load them, grouped by day. Tab 0 shows all
 * types, tabs 1 to 4 show one type each, ten messages per page, with refresh and load-more. The
 * tests also cover the header strip that follows the pager, a switched-off vibration setting, and
 * which page is requested after a failed load.
 */
package com.landario.chezaiyi.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.activity.SafeMsgActivity;
import com.landario.chezaiyi.constant.PrefKeys;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.Data;
import standin.server.DashCam;
import standin.server.SecurityApi;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnFangFragmentTest {
	/**
	 * Message text for each type, indexed by type. Tab 0 shows every type, so its slot is empty.
	 */
	private static final String[] TEXTS = { "", "车辆熄火提醒", "车辆震动报警", "急刹车提醒", "车内温度报警" };
	private ServerStandIn s;
	private Context context;
	private Data.User user;
	private Data.Car car;
	private DashCam cam;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		context = RuntimeEnvironment.getApplication();
		user = TestEnv.user(context);
		car = TestEnv.car(context, user);
		cam = s.dashcam(car.tachImId);
	}

	/**
	 * Polls until every tab is stored under its "type" argument and has built its adapter, which
	 * the check treats as its first load being done.
	 */
	private AnFangFragment[] open() throws Exception {
		SafeMsgActivity activity = Robolectric.buildActivity(SafeMsgActivity.class).setup().get();
		AnFangFragment[] tabs = new AnFangFragment[5];
		TestEnv.until(() -> {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				AnFangFragment tab = (AnFangFragment) fragment;
				tabs[tab.getArguments().getInt("type")] = tab;
			}
			for (AnFangFragment tab : tabs) {
				if (tab == null || tab.adapter == null) {
					return false;
				}
			}
			return true;
		});
		return tabs;
	}

	/**
	 * items holds one list per day of maps, and this flattens them into their "content" texts in
	 * display order.
	 */
	private static List<String> shown(AnFangFragment tab) {
		List<String> texts = new ArrayList<String>();
		for (Object group : tab.items) {
			for (Object item : (List) group) {
				texts.add((String) ((Map) item).get("content"));
			}
		}
		return texts;
	}

	@Test
	public void eachTabListsOnlyItsTypeGroupedByDayAndTheStripFollowsThePage() throws Exception {
		for (int type : new int[] { 1, 2, 2, 3, 4 }) {
			// 0 is what a successful report returns.
			assertEquals(0, SecurityApi.report(cam, type));
		}
		boolean toOwner = false;
		// The relay's history is read under its own lock. The owner must have received
		// "SecurityMsgTypes-2".
		synchronized (s.relay.history) {
			for (JSONObject message : s.relay.history) {
				toOwner |= message.optString("to").equals(user.imId) && message.optString("text").equals("SecurityMsgTypes-2");
			}
		}
		assertTrue(toOwner);

		AnFangFragment[] tabs = open();
		// Five reports in all, and two of them are type 2.
		assertEquals(5, shown(tabs[0]).size());
		for (int type = 1; type <= 4; type++) {
			for (String text : shown(tabs[type])) {
				assertEquals(TEXTS[type], text);
			}
		}
		assertEquals(2, shown(tabs[2]).size());
		// The view for group 0 is a day header: its title is the first dataList entry and its
		// child image is hidden.
		View day = tabs[0].adapter.getView(0, null, tabs[0].listView);
		assertEquals(tabs[0].dataList.get(0), ((TextView) day.findViewById(R.id.my_public_item_title)).getText().toString());
		assertEquals(View.GONE, day.findViewById(R.id.my_public_child_image).getVisibility());

		SafeMsgActivity activity = (SafeMsgActivity) tabs[0].getActivity();
		// The brake header maps to pager page 3, and only the selected header takes the select
		// colour.
		activity.findViewById(R.id.anfang_brake).performClick();
		TestEnv.until(() -> ((ViewPager) activity.findViewById(R.id.anfang_view_pager)).getCurrentItem() == 3);
		int selected = context.getResources().getColor(R.color.anfang_text_select_color);
		assertEquals(selected, ((TextView) activity.findViewById(R.id.anfang_brake)).getCurrentTextColor());
		assertTrue(selected != ((TextView) activity.findViewById(R.id.anfang_all)).getCurrentTextColor());
	}

	@Test
	public void aSwitchedOffTabAsksForType5AndLoadMoreAppendsTheNextPage() throws Exception {
		for (int i = 0; i < 12; i++) {
			SecurityApi.report(cam, 3);
		}
		SecurityApi.report(cam, 2);
		// With the vibration switch off for this car, the type-2 tab stays empty, while the all
		// tab still shows the vibration message.
		context.getSharedPreferences("car" + car.id, Context.MODE_PRIVATE).edit().putBoolean(PrefKeys.shakeKey, false)
				.commit();

		AnFangFragment[] tabs = open();
		assertEquals(0, shown(tabs[2]).size());
		assertTrue(shown(tabs[0]).contains(TEXTS[2]));
		// There are twelve type-3 messages. The first page holds 10, load-more appends the other
		// 2, and refresh goes back to the first page alone.
		assertEquals(10, shown(tabs[3]).size());
		tabs[3].onLoadMore((PullToRefreshLayout) tabs[3].getView().findViewById(R.id.refresh_view));
		TestEnv.until(() -> shown(tabs[3]).size() == 12);
		tabs[3].onRefresh((PullToRefreshLayout) tabs[3].getView().findViewById(R.id.refresh_view));
		TestEnv.until(() -> shown(tabs[3]).size() == 10);
	}

	@Test
	public void aFailedLoadEndsAsFailedAndTheNextLoadMoreAsksForTheSamePage() throws Exception {
		for (int i = 0; i < 12; i++) {
			SecurityApi.report(cam, 3);
		}
		// A route that answers null makes every list request fail.
		s.route("/api/listMsg", request -> null);
		AnFangFragment[] tab = new AnFangFragment[1];
		PullToRefreshLayout[] layout = new PullToRefreshLayout[1];
		try {
			SafeMsgActivity activity = Robolectric.buildActivity(SafeMsgActivity.class).setup().get();
			TestEnv.until(() -> {
				for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
					if (fragment.getArguments().getInt("type") == 3) {
						tab[0] = (AnFangFragment) fragment;
						layout[0] = (PullToRefreshLayout) fragment.getView().findViewById(R.id.refresh_view);
					}
				}
				// The first load fails, so the header shows the refresh-failed text; a load-more
				// then shows the load-failed text in the footer.
				return layout[0] != null && "刷新失败".equals(((TextView) layout[0].getChildAt(1)).getText().toString());
			});
			tab[0].onLoadMore(layout[0]);
			TestEnv.until(() -> "加载失败".equals(((TextView) layout[0].getChildAt(2)).getText().toString()));
		} finally {
			// Restores the message routes even if a step above throws.
			SecurityApi.register(s);
		}
		// Only 2 of the 12 messages appear, so this load-more asked for page 2; the failed attempt
		// did not advance the page.
		tab[0].onLoadMore(layout[0]);
		TestEnv.until(() -> tab[0].adapter != null);
		assertEquals(2, shown(tab[0]).size());
		// A listener built with true that gets a reply with errcode 0 and no list leaves the tab
		// empty.
		new AnFangResponseListener(tab[0], true, layout[0]).onResponse("{\"errcode\":\"0\"}");
		assertEquals(0, shown(tab[0]).size());
	}
}
