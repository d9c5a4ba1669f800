/*
 * Runs VideoCallActivity against the car's dash cam on the test server, with the user logged in to
 * chat. The activity is started with a live command. The tests follow that command to the device,
 * the call the device takes, the statistics shown, and how the call ends: either by hanging up or
 * because the device is already in another call.
 */
package com.landario.chezaiyi.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.server.DashCam;
import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {
	private Application app;
	private Data.User user;
	private DashCam cam;

	@Before
	public void setUp() throws Exception {
		ServerStandIn s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		user = TestEnv.user(app);
		// The device is looked up by the car's tachImId, the chat id that the command and the call
		// are addressed to.
		cam = s.dashcam(TestEnv.car(app, user).tachImId);
		TestEnv.imLogin(user);
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	/**
	 * Every call starts with "START_LIVE_COMMAND-0" in the "command" extra.
	 */
	private ActivityController<VideoCallActivity> call() {
		return Robolectric.buildActivity(VideoCallActivity.class,
				new Intent(app, VideoCallActivity.class).putExtra("command", "START_LIVE_COMMAND-0")).setup();
	}

	@Test
	public void liveVideoSendsTheCommandCallsTheDeviceShowsStatsAndHangsUp() throws Exception {
		ActivityController<VideoCallActivity> controller = call();
		VideoCallActivity activity = controller.get();
		assertNotNull(cam.await("START_LIVE_COMMAND-0", 5000));
		// The call counts as up once the device records the user's chat id as its peer and the
		// connecting dialog has closed.
		TestEnv.until(() -> user.imId.equals(cam.callPeer) && !activity.connectingDialog.isShowing());
		assertEquals(View.VISIBLE, activity.videoContainer.getVisibility());
		// Statistics arrive only after the video starts, so the text is polled until it gains its
		// prefix.
		TestEnv.until(() -> activity.monitorText.getText().toString().startsWith("宽x高："));

		// Hanging up sends STOP_LIVE_COMMAND and clears the device's peer before the activity
		// finishes. Destroying the activity then clears running.
		activity.findViewById(R.id.btn_refuse_call).performClick();
		assertNotNull(cam.await("STOP_LIVE_COMMAND", 5000));
		TestEnv.until(() -> cam.callPeer == null);
		assertTrue(activity.isFinishing());
		controller.destroy();
		assertFalse(activity.running);
	}

	@Test
	public void aBusyDeviceEndsTheCallWithItsToast() throws Exception {
		// A peer set before the call starts makes the device busy.
		cam.callPeer = "someone-else";
		VideoCallActivity activity = call().get();
		TestEnv.until(() -> activity.getString(R.string.The_other_is_on_the_phone_please)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.connectingDialog.isShowing());
		// The activity finishes after a short delay, which 600 ms covers.
		shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
		assertTrue(activity.isFinishing());
		// Resets the peer to null, the idle value that the first test waits for.
		cam.callPeer = null;
	}
}
