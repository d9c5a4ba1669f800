/*
 * Feedback screen. Pressing the sure button reads the typed text and the "userid" value from the
 * "user" preferences, then queues a signed request to ApiUrls.addMessageUrl on the app's shared
 * request queue. The reply goes to FeedbackResponseListener, and errors go to
 * FeedbackErrorListener. The back image calls onBackPressed.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 * 
 */
public class YijianFankuiActivity extends Activity implements View.OnClickListener {

	private EditText feedbackInput;

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.advise));
		ImageView backImageView = (ImageView) findViewById(R.id.ret);
		backImageView.setOnClickListener(this);
		feedbackInput = (EditText) findViewById(R.id.yijian_et);
		Button sureButton = (Button) findViewById(R.id.yijian_sure_btn);
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret:
			onBackPressed();
			break;
		case R.id.yijian_sure_btn:
			// The text is sent as typed; an empty field is not checked here.
			String message = feedbackInput.getText().toString();
			SharedPreferences sharedPreferences = getSharedPreferences("user",
					MODE_PRIVATE);
			// This is null when no user id has been stored, and null is what gets sent as uid.
			String uid = sharedPreferences.getString("userid", null);
			// 上传意见到服务器
			Map keyPairs = new HashMap();
			keyPairs.put("message", message);
			keyPairs.put("uid", uid);
			// Every tap queues its own request, so repeated taps send the feedback more than once.
			RequestSigner.addSignedRequest(MyApplication.requestQueue,
					ApiUrls.addMessageUrl, keyPairs, new FeedbackResponseListener(this), new FeedbackErrorListener(this));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.yijianfankui);
		initViews();
	}

}
