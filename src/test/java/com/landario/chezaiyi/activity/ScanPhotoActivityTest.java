/*
 * Tests ScanPhotoActivity, the album photo viewer, under Robolectric. An activity opened on an
 * unknown album first shows that save and edit do nothing before a photo list arrives. Then a
 * two-photo album is uploaded and viewed: the test pages through it, saves the shown photo twice,
 * blocks the photo folder to make a save fail, and edits a photo through a crop into
 * EditPhotoActivity. Both actions need the photo in the image loader's disk cache, so the test
 * waits for each download and removes one to show edit refusing. The last step feeds a
 * reverse-geocode result by hand to check the city passed to the editor.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.app.MyApplication;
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

import standin.server.AlbumApi;
import standin.server.Data;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanPhotoActivityTest {

	@Test
	public void viewerSavesAPhotoAndEditsItWithoutAPlaceOffline() throws Exception {
		ServerStandIn s = TestEnv.server();
		Application app = RuntimeEnvironment.getApplication();
		Data.Car car = TestEnv.car(app, TestEnv.user(app));
		// save and edit before the photo list has arrived: nothing happens
		ScanPhotoActivity early = Robolectric.buildActivity(ScanPhotoActivity.class,
				new Intent().putExtra("album_id", "none")).setup().get();
		// The album id none names no album, so these clicks come before any photos exist and must
		// start nothing.
		early.findViewById(R.id.saveimage_btn).performClick();
		early.findViewById(R.id.ibtn_change).performClick();
		assertEquals(null, shadowOf(early).getNextStartedActivity());
		// Two coordinate pairs give the album two photos, as the two dots below show.
		String album = AlbumApi.upload(s, car, "2015-03-07 10:00:00", new double[] { 30.2, 120.1 }, new double[] { 30.3, 120.2 });
		ScanPhotoActivity activity = Robolectric.buildActivity(ScanPhotoActivity.class,
				new Intent().putExtra("album_id", album)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.photo_scan_viewpager);
		// The pager's adapter appears when the photo list arrives.
		TestEnv.until(() -> pager.getAdapter() != null);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.photo_scan_point_container);
		assertEquals(2, dots.getChildCount());
		pager.setCurrentItem(1, false);
		// The enabled dot marks the current page, so after moving to page 1 only the second dot is
		// enabled.
		TestEnv.until(() -> !dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());
		String url = activity.photos.get(1).imagePath;
		// Save reads the downloaded file, so the test waits for it in the disk cache.
		TestEnv.until(() -> MyApplication.imageLoader.getDiskCache().get(url).exists());

		activity.findViewById(R.id.saveimage_btn).performClick();
		assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
		// The saved name is the URL's last 8 characters plus .jpg, so a URL ending in abcd1234
		// gives abcd1234.jpg in the photo folder.
		File saved = new File(FileUtils.getPhotoDir(app), url.substring(url.length() - 8) + ".jpg");
		assertEquals(MyApplication.imageLoader.getDiskCache().get(url).length(), saved.length());
		// A second save finds the file already present and reports that it is already saved
		// locally.
		activity.findViewById(R.id.saveimage_btn).performClick();
		assertEquals("图片已经保存在本地", ShadowToast.getTextOfLatestToast());
		// edit before the photo is downloaded (not in the disk cache): nothing happens
		MyApplication.imageLoader.getDiskCache().remove(url);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
		activity.findViewById(R.id.ibtn_change).performClick();
		ShadowBitmapFactory.setAllowInvalidImageData(true);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		// the photo folder can't take the file (a plain file stands in its place)
		pager.setCurrentItem(0, false);
		// Page 0's photo must be cached so the save gets as far as writing.
		TestEnv.until(() -> MyApplication.imageLoader.getDiskCache().get(activity.photos.get(0).imagePath).exists());
		// The file goes first because File.delete removes a folder only when it is empty.
		saved.delete();
		saved.getParentFile().delete();
		saved.getParentFile().createNewFile();
		activity.findViewById(R.id.saveimage_btn).performClick();
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
		// Removing the plain file lets the photo folder be made again later.
		saved.getParentFile().delete();

		// With page 0's photo cached, edit now starts the system crop.
		activity.findViewById(R.id.ibtn_change).performClick();
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri out = crop.getParcelableExtra("output");
		// Writing a 40 x 30 bitmap to the crop's output path and answering RESULT_OK acts as the
		// crop app would.
		CommonUtils.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), out.getPath());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		// The editor starts after the crop result is handled, not at once, so the test waits for
		// it.
		TestEnv.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
		// No reverse-geocode answer has arrived yet, so city is empty.
		assertEquals("", edit.getStringExtra("city"));
		assertTrue(new File(edit.getStringExtra("fileName")).length() > 0);
		// a place in a municipality: AMap gives its city as ""
		RegeocodeAddress place = new RegeocodeAddress();
		place.setProvince("北京市");
		place.setCity("");
		// With the city empty, the province without its trailing 市 is used for both province and
		// city.
		activity.onRegeocodeSearched(new RegeocodeResult(null, place), 1000);
		assertEquals("北京,北京", shadowOf(activity).getNextStartedActivity().getStringExtra("city"));
	}
}
