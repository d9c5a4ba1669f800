/*
 * Shows a three-option popup layout: take a photo with the camera, pick one from the gallery, or
 * cancel. The chosen image then goes through the system crop activity. onCreate builds one target
 * path from the "imagename" extra and a DCIM directory, and both the camera output and the saved
 * crop use that path. onActivityResult chains the steps: a gallery or camera result starts
 * cropPhoto, and the crop result is written as JPEG before the activity finishes.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectPhotoActivity extends Activity implements OnClickListener {

	/**
	 * Request codes that tell the gallery and camera results apart. The crop step uses the literal
	 * 3 in both cropPhoto and onActivityResult, so all three values must stay distinct.
	 */
	private final int requestGallery = 1;
	private final int requestCamera = 2;
	/**
	 * Absolute JPEG path set in onCreate. The camera writes its capture here, and saveBitmap later
	 * overwrites it with the cropped image.
	 */
	private String photoPath;

	private String imageName;
	private Intent launchIntent;

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to photoPath instead of returning it,
		// so the camera branch of onActivityResult reads it back from that file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(photoPath)));
		startActivityForResult(intent, requestCamera);
	}

	private void saveBitmap(Bitmap bitmap) {
		File file = new File(photoPath);
		bitmap = CommonUtils.compressBitmap(bitmap);
		FileOutputStream outPut = null;
		try {
			outPut = new FileOutputStream(file);
			bitmap.compress(CompressFormat.JPEG, 100, outPut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// the result stays RESULT_CANCELED: no photo was saved
			return;
		} finally {
			// The finally block runs before the early return above, so the stream is flushed and
			// closed whenever it was opened. RESULT_OK is set only when opening succeeded.
			if (outPut != null) {
				try {
					outPut.flush();
					outPut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		setResult(RESULT_OK);
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, requestGallery);
	}

	private void cancel() {
		finish();
	}

	public void cropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);// 输出X,Y方向的像素
		intent.putExtra("outputY", 150);
		// return-data asks the crop activity to put the cropped bitmap in the result extras under
		// "data", which case 3 reads.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestGallery:
			if (resultCode == RESULT_OK) {
				cropPhoto(data.getData());
			}
			break;
		case requestCamera:

			if (resultCode == RESULT_OK) {

				cropPhoto(Uri.fromFile(new File(photoPath)));

			}
			break;
		case 3:
			// The crop result code is not checked. A null intent or a missing bitmap skips saving,
			// and the activity finishes either way.
			if (data != null) { // 有可能点击舍弃
				Bundle extras = data.getExtras();
				Bitmap bitmap = extras.getParcelable("data");
				if (bitmap != null) {
					saveBitmap(bitmap);
				}
			}

			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_view:
			takePhoto();
			break;
		case R.id.select_photo_view:
			pickPhoto();
			break;
		case R.id.cancle_view:
			cancel();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_photo_popu);
		launchIntent = getIntent();
		imageName = launchIntent.getStringExtra("imagename");
		photoPath = FileUtils.getDcimDir(this) + File.separator + imageName
				+ ".jpg";
		TextView takePhotoView = (TextView) findViewById(R.id.take_photo_view);
		TextView selectPhotoView = (TextView) findViewById(R.id.select_photo_view);
		TextView cancelView = (TextView) findViewById(R.id.cancle_view);

		takePhotoView.setOnClickListener(this);
		selectPhotoView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

}
