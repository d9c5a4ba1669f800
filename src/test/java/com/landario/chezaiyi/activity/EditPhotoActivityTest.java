/*
 * Follows a photo from EditPhotoActivity into PublicPhotoActivity and onto the TestEnv server. The
 * first test saves a 400×300 bitmap as the crop file and types a caption that the preview mirrors.
 * It then follows the started intent to the publish screen and checks the share stored for the
 * user and their car. The second test shows that a file which cannot be read starts nothing.
 */
package com.landario.chezaiyi.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landario.chezaiyi.MainActivity;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {

	@Test
	public void editedPhotoIsPublishedAsTheUsersShare() throws Exception {
		ServerStandIn s = TestEnv.server();
		Application app = RuntimeEnvironment.getApplication();
		Data.User user = TestEnv.user(app);
		Data.Car car = TestEnv.car(app, user);
		// The crop file sits in the DCIM directory, and its path reaches the screen as "fileName".
		String crop = FileUtils.getDcimDir(app) + File.separator + "cropphoto";
		CommonUtils.saveBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), crop);
		EditPhotoActivity edit = Robolectric.buildActivity(EditPhotoActivity.class,
				new Intent().putExtra("fileName", crop).putExtra("city", "浙江,杭州")).setup().get();
		// The frame is shown only once the image has loaded, so the test waits for it before
		// typing.
		TestEnv.until(() -> edit.findViewById(R.id.edit_photo_frame).getVisibility() == View.VISIBLE);
		((EditText) edit.findViewById(R.id.edit_photo_text)).setText("今天天气不错");
		// Text typed into the edit field is mirrored into the caption view over the photo.
		assertEquals("今天天气不错", ((TextView) edit.findViewById(R.id.edit_photo_textview)).getText().toString());
		edit.findViewById(R.id.btn_change).performClick();
		Intent next = shadowOf(edit).getNextStartedActivity();
		assertEquals(PublicPhotoActivity.class.getName(), next.getComponent().getClassName());
		// The file under "filename" is the composed image. Its size must equal the screen's
		// photoWidth and photoHeight, whatever the 400×300 source was.
		Bitmap drawn = BitmapFactory.decodeFile(next.getStringExtra("filename"));
		assertEquals(edit.photoWidth, drawn.getWidth());
		assertEquals(edit.photoHeight, drawn.getHeight());

		PublicPhotoActivity publish = Robolectric.buildActivity(PublicPhotoActivity.class, next).setup().get();
		publish.findViewById(R.id.btn_change).performClick();
		TestEnv.until(() -> publish.isFinishing());
		assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
		// The share published last is the newest entry; it must carry the user's uid and the car's
		// tach id and name.
		Map<String, String> share = s.data.shares.get(s.data.shares.size() - 1);
		assertEquals(user.uid, share.get("uid"));
		assertEquals(car.tachId, share.get("car_tach_id"));
		assertEquals(car.info.get("car_name"), share.get("car_name"));
		// Only the lengths of the stored image and the local file are compared.
		assertTrue(s.file(share.get("image_path")).length == new File(next.getStringExtra("filename")).length());
	}

	@Test
	public void aPhotoThatCannotBeReadPublishesNothing() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
		String missing = FileUtils.getDcimDir(RuntimeEnvironment.getApplication()) + File.separator + "missing";
		EditPhotoActivity edit = Robolectric.buildActivity(EditPhotoActivity.class,
				new Intent().putExtra("fileName", missing).putExtra("city", "")).setup().get();
		TestEnv.until(() -> edit.findViewById(R.id.edit_photo_frame).getVisibility() == View.VISIBLE);
		edit.findViewById(R.id.btn_change).performClick();
		// No intent is started, so the publish screen is never reached.
		assertNull(shadowOf(edit).getNextStartedActivity());
	}
}
