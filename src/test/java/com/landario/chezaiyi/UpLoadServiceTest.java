/*
 * Checks that UpLoadService saves videos from the server into the DCIM folder. In one case the
 * device announces a video over IM, which makes the app start the service with its id; in the
 * other the service runs with no id and must fetch every listed video. Files are found by the name
 * built from the recording time.
 */
package com.landario.chezaiyi;

import android.app.Application;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import standin.server.Data;
import standin.server.RecorderApi;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpLoadServiceTest {
	private ServerStandIn s;
	private Application app;
	private Data.User user;
	private Data.Car car;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		user = TestEnv.user(app);
		car = TestEnv.car(app, user);
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	private File dcim(long time) {
		// The name holds the time to the second, formatted in the default time zone, so it matches
		// only when the service formats the recording time the same way.
		return new File(FileUtils.getDcimDir(app), "VID_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time)) + ".mp4");
	}

	private static boolean holds(File file, byte[] content) throws Exception {
		// Existence is checked first, because readAllBytes throws on a missing file.
		return file.exists() && Arrays.equals(content, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void aShortVideoTheDeviceAnnouncesIsDownloadedIntoDcim() throws Exception {
		TestEnv.imLogin(user);
		byte[] video = "ten seconds of video".getBytes("UTF-8");
		long taken = System.currentTimeMillis() - 3600000L;
		String id = RecorderApi.shortVideo(s, car, user.imId, new Date(taken), video, 39.9, 116.4);
		TestEnv.until(() -> shadowOf(app).peekNextStartedService() != null);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpLoadService.class.getName(), start.getComponent().getClassName());
		assertEquals(id, start.getStringExtra("id"));

		// Runs the service with the very intent the app produced.
		Robolectric.buildService(UpLoadService.class, start).create().startCommand(0, 1);
		TestEnv.until(() -> holds(dcim(taken), video));
	}

	@Test
	public void withoutAnIdEveryListedVideoIsDownloaded() throws Exception {
		// The two videos are a day apart, so their file names differ.
		long day = 24 * 3600000L, first = System.currentTimeMillis() - 3 * day, second = first + day;
		RecorderApi.uploadVideo(s, car, new Date(first), new byte[] { 1, 2, 3 }, 39.9, 116.4);
		RecorderApi.uploadVideo(s, car, new Date(second), new byte[] { 4, 5 }, 39.8, 116.3);
		// The intent has no id extra, and this test does no IM login.
		Robolectric.buildService(UpLoadService.class, new Intent(app, UpLoadService.class)).create().startCommand(0, 1);
		TestEnv.until(() -> holds(dcim(first), new byte[] { 1, 2, 3 }) && holds(dcim(second), new byte[] { 4, 5 }));
	}
}
