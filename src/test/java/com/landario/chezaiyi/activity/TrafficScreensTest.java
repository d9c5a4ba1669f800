/*
 * Exercises the traffic screens that are reached from CarManage. Each test starts from a per-car
 * preferences file holding 1000 MB in total, 250 MB used and network type 3. FlowActivity shows
 * these figures with a wave gauge. FlowSettingActivity edits them through popups and a dialog,
 * saves them to the same file and sends the used amount to the car's dash cam over chat.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrafficScreensTest {
	private ServerStandIn s;
	private Application app;
	private Data.User user;
	private Data.Car car;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		user = TestEnv.user(app);
		car = TestEnv.car(app, user);
		// The file is named "car" plus the car id, the same value passed to CarManage as its
		// "filename" extra, so both screens read and write this file.
		prefs = app.getSharedPreferences("car" + car.id, 0);
		prefs.edit().putInt("allflow", 1000).putInt("usedflow", 250).putInt("networktype", 3).commit();
	}

	@After
	public void tearDown() {
		// Logs out of chat after each test so that a login made in one test does not carry into
		// the next.
		EMChatManager.getInstance().logout();
	}

	/**
	 * Goes through CarManage's traffic row and builds FlowActivity from the intent that click
	 * started, so the extras are exactly the ones CarManage sets.
	 */
	private FlowActivity openFlow() {
		CarManage manage = Robolectric.buildActivity(CarManage.class,
				new Intent(app, CarManage.class).putExtra("filename", "car" + car.id)).setup().get();
		manage.findViewById(R.id.liuliang_manage_container).performClick();
		return Robolectric.buildActivity(FlowActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private View popup() {
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/**
	 * Clicks a row of the settings screen, types a value in megabytes into the input popup that
	 * opens, and confirms it.
	 */
	private void enter(FlowSettingActivity setting, int row, String mb) {
		setting.findViewById(row).performClick();
		((TextView) popup().findViewById(R.id.flow_setting_input)).setText(mb);
		popup().findViewById(R.id.flow_btn_myinfo_sure).performClick();
	}

	/**
	 * Sends a press, two moves and a release that end dy pixels away over two seconds. It then
	 * runs two seconds of the main looper so the wheel finishes scrolling.
	 */
	private void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 600, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 600 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 600 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 600 + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
	}

	@Test
	public void gaugeFillsToTheStoredShareAndOpensTheSettings() throws Exception {
		FlowActivity flow = openFlow();
		assertEquals("1000", text(flow, R.id.flow_all_text));
		assertEquals("250", text(flow, R.id.flow_used_text));
		// The remaining amount is 1000 - 250 = 750.
		assertEquals("750", text(flow, R.id.flow_remain_text));
		assertEquals(R.drawable.llgl_3g,
				shadowOf(((ImageView) flow.findViewById(R.id.flow_nettype)).getDrawable()).getCreatedFromResId());
		// The gauge fills over time, so five seconds of main-looper time pass before its layout is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		int height = flow.waveView.getHeight();
		assertTrue(height > 0);
		// 250 of 1000 MB used leaves 75 percent, and child 1 ends (100 - 75)% of the way down. For
		// example, a 400-pixel gauge puts its bottom at 100.
		assertEquals(height * (100 - 75) / 100, flow.waveView.getChildAt(1).getBottom());

		flow.waveView.performClick();
		Intent intent = shadowOf(flow).getNextStartedActivity();
		assertEquals(FlowSettingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(250, intent.getIntExtra("usedflow", 0));
		assertEquals("car" + car.id, intent.getStringExtra("filename"));
	}

	@Test
	public void settingsAreSavedAndTheUsedTrafficReachesTheDashCam() throws Exception {
		// The user is logged in to chat so the used-traffic command can reach the dash cam.
		TestEnv.imLogin(user);
		FlowActivity flow = openFlow();
		flow.waveView.performClick();
		FlowSettingActivity setting = Robolectric.buildActivity(FlowSettingActivity.class,
				shadowOf(flow).getNextStartedActivity()).setup().get();
		assertEquals("250MB", text(setting, R.id.flow_seting_used_value));

		enter(setting, R.id.flow_setting_used_iv, "300");
		assertEquals(300, prefs.getInt("usedflow", 0));
		// The 300 MB value goes out in bytes: 300 × 1024 × 1024 = 314572800.
		assertEquals("SET-USED-TRAFFIC-314572800", s.dashcam(car.tachImId).await("SET-USED-TRAFFIC-", 5000));
		enter(setting, R.id.flow_setting_all_iv, "5000");
		assertEquals(5000, prefs.getInt("allflow", 0));
		assertEquals("5000MB", text(setting, R.id.flow_seting_all_value));

		setting.findViewById(R.id.flow_setting_day_iv).performClick();
		// Confirming the day popup without moving the wheel stores 1, the wheel's first item.
		popup().findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals(1, prefs.getInt("flowstartday", 0));
		setting.findViewById(R.id.flow_setting_day_iv).performClick();
		WheelView days = (WheelView) popup().findViewById(R.id.wv_birth_month);
		// Measuring gives the wheel a height, and one fifth of that height is taken as one item.
		// Dragging up 14.2 item heights settles on index 14, which is saved as day 15.
		days.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		drag(days, -days.getMeasuredHeight() / 5f * 14.2f);
		assertEquals(14, days.getCurrentItem());
		popup().findViewById(R.id.btn_myinfo_sure).performClick();
		assertEquals(15, prefs.getInt("flowstartday", 0));

		SeekBar bar = (SeekBar) setting.findViewById(R.id.flow_setting_seekbar);
		bar.setProgress(80);
		// Releasing the seek bar asks for confirmation. Cancel leaves "flowwarn" unset, while sure
		// stores 80 and shows it as a percentage.
		setting.onStopTrackingTouch(bar);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertFalse(prefs.contains("flowwarn"));
		setting.onStopTrackingTouch(bar);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		assertEquals(80, prefs.getInt("flowwarn", 0));
		assertEquals("80%", text(setting, R.id.flow_setting_warn_percent));
	}
}
