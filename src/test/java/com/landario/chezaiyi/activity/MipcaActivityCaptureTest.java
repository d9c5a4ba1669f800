/*
 * Tests the QR scanner MipcaActivityCapture and the join screen ErcodeGroupActivity. One user
 * creates a channel, and a second user fetches its QR link. The link then reaches the scanner
 * either as a camera preview frame built from the encoded code or as a picture picked from the
 * gallery. Both paths must start ErcodeGroupActivity with the link as its "url" extra; join then
 * checks that entering adds the second user to the relay group. post and channel come from
 * InterPhoneActivityTest, and state is shared through TestEnv.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import standin.server.Data;
import standin.server.ServerStandIn;

import static com.landario.chezaiyi.activity.InterPhoneActivityTest.channel;
import static com.landario.chezaiyi.activity.InterPhoneActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** A channel of another user's, the signed-in user not in it; returns its QR link. */
	private String scannedChannel(Data.User[] users) throws Exception {
		users[0] = TestEnv.user(app);
		String gid = channel(users[0], "扫码频道");
		users[1] = TestEnv.user(app);
		return post(ApiUrls.channelInfoUrl, "groupid", gid, "uid", users[1].uid).getJSONObject("body")
				.getString("channel_qrcode");
	}

	private static MipcaActivityCapture scanner() {
		// Gives every media source a default MediaInfo, so the scanner's beep player can be
		// prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(beep -> new ShadowMediaPlayer.MediaInfo());
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		// surfaceCreated is called directly so the capture starts as if the preview surface had
		// just become ready.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		return capture;
	}

	/** Opens the scanned link's screen and taps Enter. */
	private void join(Intent open, ServerStandIn s, Data.User user, String qrcode) throws Exception {
		assertEquals(ErcodeGroupActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(qrcode, open.getStringExtra("url"));
		ErcodeGroupActivity result = Robolectric.buildActivity(ErcodeGroupActivity.class, open).setup().get();
		// The screen resolves the group asynchronously from the link; groupId is set once that
		// lookup is done.
		TestEnv.until(() -> result.groupId != null);
		assertEquals("扫码频道", ((TextView) result.findViewById(R.id.ercode_group_name)).getText().toString());
		// The user must not be a member before tapping Enter, so the later check proves the tap
		// did the join.
		assertFalse(s.relay.group(result.groupId).has(user.imId));
		result.findViewById(R.id.ercode_group_entre).performClick();
		TestEnv.until(result::isFinishing);
		assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		assertTrue(s.relay.group(result.groupId).has(user.imId));
	}

	@Test
	public void aCameraFrameWithTheChannelCodeOpensItAndEnterJoins() throws Exception {
		ServerStandIn s = TestEnv.server();
		Data.User[] users = new Data.User[2];
		String qrcode = scannedChannel(users);
		MipcaActivityCapture capture = scanner();
		// CameraManager's private camera field is read by reflection to reach the camera whose
		// preview callback the shadow can invoke.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.get());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is encoded at the exact preview size, so one matrix cell maps to one luma byte.
		BitMatrix code = new QRCodeWriter().encode(qrcode, BarcodeFormat.QR_CODE, size.width, size.height);
		// A YUV 4:2:0 frame holds a full-size luma plane plus half as many chroma bytes; a 640x480
		// preview needs 640*480*3/2 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is the neutral chroma value, so the chroma bytes left after the loop carry no
		// colour.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luma plane is written: a set module becomes 0 (black) and every other
				// pixel 255 (white).
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// Delivers the frame as if the camera had produced it, which starts decoding.
		shadowOf(camera).invokePreviewCallback(frame);
		TestEnv.until(capture::isFinishing);
		// A successful scan vibrates for 200 ms.
		assertEquals(200, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class))
				.getMilliseconds());
		join(shadowOf(capture).getNextStartedActivity(), s, users[1], qrcode);
	}

	@Test
	public void aPickedPictureOfTheCodeOpensTheChannelToo() throws Exception {
		ServerStandIn s = TestEnv.server();
		Data.User[] users = new Data.User[2];
		String qrcode = scannedChannel(users);
		File picture = new File(app.getCacheDir(), "code.png");
		// The QR link is opened as a URL and its content is saved as the picture the gallery pick
		// will return.
		try (InputStream png = new URL(qrcode).openStream()) {
			Files.copy(png, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Uri uri = Uri.parse("content://gallery/images/7");
		// The cursor answers any query on the URI: DATA maps to column 0 and getString always
		// returns the saved file's path.
		shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
			}

			public String getString(int column) {
				return picture.getPath();
			}

			public void close() {
			}
		});
		MipcaActivityCapture capture = scanner();
		// Simulates the gallery returning the picked image under request code 100.
		capture.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(uri));
		TestEnv.until(capture::isFinishing);
		join(shadowOf(capture).getNextStartedActivity(), s, users[1], qrcode);
	}

	@Test
	public void otherCodesAndLinksLeadNowhere() throws Exception {
		TestEnv.server();
		MipcaActivityCapture capture = scanner();
		// Empty decoded text shows the scan-failed toast.
		capture.handleDecodeText("", null);
		assertEquals(app.getString(R.string.toast_scannfail), ShadowToast.getTextOfLatestToast());
		// A link that is not a channel QR link starts nothing and leaves the scanner open.
		capture.handleDecodeText("http://example.com/else", null);
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertFalse(capture.isFinishing());

		// A link with the channel path on another host: Enter leaves groupId null and the screen
		// open.
		ErcodeGroupActivity elsewhere = Robolectric.buildActivity(ErcodeGroupActivity.class,
				new Intent().putExtra("url", "http://example.com/Channel/qRcode/groupid/1")).setup().get();
		elsewhere.findViewById(R.id.ercode_group_entre).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(elsewhere.groupId);
		assertFalse(elsewhere.isFinishing());
	}
}
