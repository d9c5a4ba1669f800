/*
 * Shows a static about screen: it joins MyApplication.cachedList, loads the about_us layout, sets
 * the title text and routes the back arrow to this activity's click handler.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;

public class AboutUs extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.about_us);
		initViews();
	}

	private void initViews(){
		TextView titleTV = (TextView) findViewById(R.id.title);
		titleTV.setText(getResources().getString(R.string.about_us));
		ImageView backIV = (ImageView) findViewById(R.id.ret);
		backIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret:
			// The back arrow acts like the system Back key, so it closes this screen.
			onBackPressed();
			break;

		default:
			break;
		}

	}

}
