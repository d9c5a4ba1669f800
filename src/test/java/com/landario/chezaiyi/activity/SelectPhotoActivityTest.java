/*
 * Tests the two photo pickers under Robolectric by clicking a source, then answering each activity
 * they start with a chosen result. SelectPhotoActivity runs a gallery pick or a camera capture
 * into a crop. On a crop result it saves the named jpeg in the DCIM folder and finishes with
 * RESULT_OK; on a cancel it deletes the file and finishes with RESULT_CANCELED.
 * PhotoSelectActivity instead hands the picked result straight back with code 1.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

	/** Clicks view, answers the activity it starts with (code, data) and returns the next one it starts. */
	private Intent answer(Activity activity, int view, int code, Intent data) {
		// Zero means no click: the request to answer was already started, by the previous result
		// or by an earlier click.
		if (view != 0) {
			activity.findViewById(view).performClick();
		}
		ShadowActivity shadow = shadowOf(activity);
		// getNextStartedActivity takes the pending request off the queue, so the peek below sees
		// only what the activity starts in reply, and the next call to answer can still take it.
		shadow.receiveResult(shadow.getNextStartedActivity(), code, data);
		return shadow.peekNextStartedActivity();
	}

	@Test
	public void galleryOrCameraThenCropSavesTheNamedJpeg() throws Exception {
		// imagename names the output file, here 42head.jpg in the DCIM folder.
		Intent named = new Intent().putExtra("imagename", "42head");
		SelectPhotoActivity gallery = Robolectric.buildActivity(SelectPhotoActivity.class, named).setup().get();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		Intent crop = answer(gallery, R.id.select_photo_view, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// The crop returns its bitmap in the data extra; the view is 0 because the gallery answer
		// already started the crop.
		answer(gallery, 0, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(960, 1600, Bitmap.Config.ARGB_8888)));
		File saved = new File(FileUtils.getDcimDir(gallery), "42head.jpg");
		assertTrue(saved.length() > 0);
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Decoding bounds only reads the width without loading pixels; 480 is half of 960.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved.getPath(), size);
		assertEquals(480, size.outWidth); // a large crop is scaled down
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertTrue(gallery.isFinishing());

		saved.delete();
		SelectPhotoActivity camera = Robolectric.buildActivity(SelectPhotoActivity.class, named).setup().get();
		camera.findViewById(R.id.take_photo_view).performClick();
		// Peek, not get, so the answer call below can take the capture request itself.
		Intent capture = shadowOf(camera).peekNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera writes straight into the file that the crop then reads.
		assertEquals(Uri.fromFile(saved), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		crop = answer(camera, 0, Activity.RESULT_OK, null);
		assertEquals(Uri.fromFile(saved), crop.getData());
		// Cancelling the crop deletes the file the camera wrote.
		answer(camera, 0, Activity.RESULT_CANCELED, null);
		assertFalse(saved.exists());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
		assertTrue(camera.isFinishing());
	}

	@Test
	public void photoSelectHandsBackThePickedPhotoWithCodeOne() {
		Intent launch = new Intent().putExtra("from", "test");
		PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, launch).setup().get();
		Uri picked = Uri.parse("content://media/external/images/media/8");
		answer(select, R.id.select_photo_view, Activity.RESULT_OK, new Intent().setData(picked));
		// The result code is 1 rather than RESULT_OK (-1), and the picked Uri and the from extra
		// come back with it.
		assertEquals(1, shadowOf(select).getResultCode());
		assertEquals(picked, shadowOf(select).getResultIntent().getData());
		assertEquals("test", shadowOf(select).getResultIntent().getStringExtra("from"));
		assertTrue(select.isFinishing());

		PhotoSelectActivity camera = Robolectric.buildActivity(PhotoSelectActivity.class, launch).setup().get();
		// The camera answer's data extra comes back unchanged.
		answer(camera, R.id.take_photo_view, Activity.RESULT_OK, new Intent().putExtra("data", "bitmap"));
		assertEquals("bitmap", shadowOf(camera).getResultIntent().getStringExtra("data"));
	}
}
