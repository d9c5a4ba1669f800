/*
 * Shows the picture whose path arrives in the launching intent and lets the user publish it.
 * onCreate decodes that path into the banner image and wires the back and publish buttons. A
 * publish tap runs uploadPhoto, which posts the same file with the stored tach id and user id as a
 * signed multipart request handled by PublicPhotoCallback, which is given this activity.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.FileUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;

public class PublicPhotoActivity extends Activity implements View.OnClickListener {
	private RelativeLayout share_banner_container;
	Button mPublish;
	private Bitmap mShareBitmap;
	private String filename;
	private String car_tach_id;
	ProgressDialog mDialog;

	public void uploadPhoto() {
		// Disabled before the request goes out so further taps cannot start a second upload; this
		// method never turns it back on.
		mPublish.setClickable(false);
		mDialog = new ProgressDialog(this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("car_tach_id", car_tach_id);
		params.addBodyParameter("content", "");
		params.addBodyParameter("file", new File(filename));
		// Reads the id stored under "userid" in the private "user" preferences; if none was saved,
		// null is passed as the value.
		params.addBodyParameter("uid", getSharedPreferences("user", MODE_PRIVATE).getString("userid",
				null));
		mDialog.show();
		RequestSigner.sendSignedPost(params, ApiUrls.publishUrl,
				new PublicPhotoCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret:
			onBackPressed();
			break;
		case R.id.btn_change:
			// Starts the upload, then runs on into default, which only breaks.
			uploadPhoto();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publich_photo);
		MyApplication.cachedList.add(this);
		filename = getIntent().getStringExtra("filename");
		car_tach_id = FileUtils.getTachId(this);
		// Decodes the same path that uploadPhoto later sends; decodeFile gives null when the file
		// cannot be decoded, which leaves the banner empty.
		mShareBitmap = BitmapFactory.decodeFile(getIntent()
				.getStringExtra("filename"));
		ImageView ret = (ImageView) findViewById(R.id.ret);
		TextView title = (TextView) findViewById(R.id.title);
		share_banner_container = (RelativeLayout) findViewById(R.id.share_banner_container);
		title.setText(getResources().getString(R.string.public_photo));
		mPublish = (Button) findViewById(R.id.btn_change);
		mPublish.setVisibility(View.VISIBLE);
		mPublish.setText(getResources().getString(R.string.publish));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Overrides WRAP_CONTENT with a fixed height of 607 pixels, the unit LayoutParams uses.
		lp.height = 607;
		share_banner_container.setLayoutParams(lp);
		mPublish.setOnClickListener(this);
		ret.setOnClickListener(this);
		((ImageView) findViewById(R.id.fenxiang_banner_iv))
				.setImageBitmap(mShareBitmap);
	}

	@Override
	protected void onDestroy() {
		// Frees the bitmap's pixel memory; the null check covers a failed decode in onCreate.
		if (mShareBitmap != null) {
			mShareBitmap.recycle();
		}
		super.onDestroy();
	}
}
