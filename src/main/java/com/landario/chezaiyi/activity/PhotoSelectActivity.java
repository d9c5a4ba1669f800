/*
 * Lets the user take a photo with the camera or pick one from the gallery, then hands the result
 * back on the intent that started this screen, with result code 1. Cancel, or a reply with no
 * data, finishes without setting a result.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.landario.chezaiyi.R;

public class PhotoSelectActivity extends Activity implements OnClickListener {
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_photo_popu);
		intent = getIntent();
		TextView takePhoto = (TextView) findViewById(R.id.take_photo_view);
		TextView selectPhoto = (TextView) findViewById(R.id.select_photo_view);
		TextView cancle = (TextView) findViewById(R.id.cancle_view);
		takePhoto.setOnClickListener(this);
		selectPhoto.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null data returns result code 1, even when the camera or picker did not report
		// RESULT_OK: request 1 copies its extras and request 2 sets the picked URI. Null data
		// skips setResult, so the caller gets the default cancelled result.
		if(data!=null){
		if (requestCode == 1 && resultCode == RESULT_OK) {
			intent.putExtras(data.getExtras());
		}
		if(requestCode == 2 && resultCode == RESULT_OK){
			intent.setData(data.getData());
		}
		setResult(1, intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_view:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 1);
			break;
		case R.id.select_photo_view:
			Intent intent1 = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent1, 2);
			break;
		case R.id.cancle_view:
			finish();
			break;

		default:
			break;
		}
	}
}
