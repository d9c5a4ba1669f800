/*
 * Tests the remote photo screen PhotoCallActivity against a DashCam tied to the user's bound car.
 * setUp creates a user and binds a car, then looks up the dashcam by the car's tachImId so
 * commands the app sends can be awaited there. tearDown logs out of the IM session so each test
 * starts disconnected. Photo mode is opened by a START_PICTURE_MODE-n command, with the suffix
 * chosen by the recorder's front or back button, and closed by STOP_PICTURE_MODE when the screen
 * is destroyed.
 */
package com.landario.chezaiyi.activity;

import android.app.Application;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.LoginService;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.server.DashCam;
import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoCallActivityTest {
	private ServerStandIn s;
	private Application app;
	private Data.User user;
	private DashCam cam;

	@Before
	public void setUp() throws Exception {
		s = TestEnv.server();
		app = RuntimeEnvironment.getApplication();
		user = TestEnv.user(app);
		cam = s.dashcam(TestEnv.car(app, user).tachImId);
	}

	@After
	public void tearDown() {
		EMChatManager.getInstance().logout();
	}

	@Test
	public void recorderCameraButtonsOpenRemotePhotoOnlyWhileTheImIsConnected() throws Exception {
		// Makes sure the IM session is down before the recorder buttons are pressed.
		EMChatManager.getInstance().logout();
		// savepic is called on a screen with no photos loaded; the test only needs it to return.
		Robolectric.buildActivity(PhotoCallActivity.class, new Intent().putExtra("command", "START_PICTURE_MODE-0"))
				.setup().get().savepic(null);
		RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();
		// While disconnected the front-camera button shows a network error, starts no screen and
		// starts LoginService instead.
		recorder.findViewById(R.id.jiluyi_fornt_pic).performClick();
		assertEquals(recorder.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(recorder).getNextStartedActivity());
		Intent loginService = shadowOf(app).getNextStartedService();
		assertEquals(LoginService.class.getName(), loginService.getComponent().getClassName());

		// Completes the IM login with the intent that LoginService was started with.
		TestEnv.imLogin(loginService);
		recorder.findViewById(R.id.jiluyi_back_pic).performClick();
		Intent photo = shadowOf(recorder).getNextStartedActivity();
		assertEquals(PhotoCallActivity.class.getName(), photo.getComponent().getClassName());
		// The back-camera button sends suffix 1, the front one suffix 0.
		assertEquals("START_PICTURE_MODE-1", photo.getStringExtra("command"));
	}

	@Test
	public void devicePhotosFillThePagerRefreshAsksAgainAndSaveKeepsTheShownOne() throws Exception {
		TestEnv.imLogin(user);
		ActivityController<PhotoCallActivity> controller = Robolectric.buildActivity(PhotoCallActivity.class,
				new Intent(app, PhotoCallActivity.class).putExtra("command", "START_PICTURE_MODE-0")).setup();
		PhotoCallActivity activity = controller.get();
		// The dashcam must receive the start command within 5 seconds.
		assertNotNull(cam.await("START_PICTURE_MODE-0", 5000));
		// The first answer adds one photo, so the counter reads "1/1" and the progress dialog is
		// closed.
		TestEnv.until(() -> activity.photoUrls.size() == 1);
		assertEquals("1/1", activity.countText.getText().toString());
		assertFalse(activity.progressDialog.isShowing());

		// Each refresh asks the dashcam again and adds one more photo.
		activity.refresh(null);
		TestEnv.until(() -> activity.photoUrls.size() == 2);
		assertEquals("1/2", activity.countText.getText().toString());

		String url = (String) activity.photoUrls.get(0);
		// savepic copies the file from the image loader's disk cache, so the shown photo must be
		// cached first.
		TestEnv.until(() -> {
			File cached = MyApplication.imageLoader.getDiskCache().get(url);
			return cached != null && cached.exists();
		});
		activity.savepic(null);
		assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
		// The saved name is the last 8 characters of the URL plus ".jpg", and its bytes must equal
		// the server's file.
		File saved = new File(FileUtils.getPhotoDir(activity), url.substring(url.length() - 8) + ".jpg");
		assertArrayEquals(s.file(url), Files.readAllBytes(saved.toPath()));
		// A second save of the same photo finds the file and reports it as already stored.
		activity.savepic(null);
		assertEquals("图片已经保存在本地", ShadowToast.getTextOfLatestToast());

		activity.refresh(null);
		activity.refresh(null);
		TestEnv.until(() -> activity.photoUrls.size() == 4);
		// Jumping to the last page and back without smooth scrolling leaves 2 page views attached.
		activity.pager.setCurrentItem(3, false);
		activity.pager.setCurrentItem(0, false);
		assertEquals(2, activity.pager.getChildCount());

		// Destroying the screen sends the stop command to the dashcam.
		controller.destroy();
		assertNotNull(cam.await("STOP_PICTURE_MODE", 5000));
	}
}
