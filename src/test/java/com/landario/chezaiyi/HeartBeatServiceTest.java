/*
 * Runs HeartBeatService for group G7 against a DashCam reached over IM. It checks that the open
 * command is sent at once and again after a minute of looper time, and that a close command
 * follows once the service is destroyed.
 */
package com.landario.chezaiyi;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.easemob.chat.EMChatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.server.DashCam;
import standin.server.Data;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatServiceTest {

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	private static int count(DashCam cam, String text) {
		int n = 0;
		// Loops over a copy, so the live inbox is not walked while more messages may be added to
		// it.
		for (String received : new ArrayList<String>(cam.inbox)) {
			n += received.equals(text) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void intercomIsOpenedEveryMinuteAndClosedWhenTheServiceEnds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Data.User user = TestEnv.user(app);
		DashCam cam = TestEnv.server().dashcam(TestEnv.car(app, user).tachImId);
		TestEnv.imLogin(user);
		ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class,
				new Intent(app, HeartBeatService.class).putExtra("groupid", "G7").putExtra("huanxin", cam.imId))
				.create().startCommand(0, 1);
		// Runs the tasks already queued on the main looper, where the service's first send is
		// expected to start.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(cam.await("OPEN_INTERPHONE_COMMAND-G7", 5000));
		// Advancing the looper clock 60 s fires the next delayed send; the wait then needs exactly
		// two opens, so a third send that arrives before the check also times out.
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		TestEnv.until(() -> count(cam, "OPEN_INTERPHONE_COMMAND-G7") == 2);

		// Destroying the service must by itself send the close command to the cam.
		service.destroy();
		assertNotNull(cam.await("CLOSE_INTERPHONE_COMMAND", 5000));
	}
}
