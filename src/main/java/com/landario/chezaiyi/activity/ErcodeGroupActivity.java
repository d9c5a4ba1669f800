/*
 * Shows the result of a scanned code: fetches group details from the scanned URL and lets the user
 * ask to join that group. onCreate reads the URL from the intent and the user's account from the
 * "user" preferences, builds the views and then requests the group details. The request is made
 * only when the URL's host matches the host of ApiUrls.joinUserUrl. Tapping enter posts a signed
 * join request with the group id, the user's account and the user id.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码结果的页面
 */
public class ErcodeGroupActivity extends Activity implements View.OnClickListener {

	TextView nameText;
	ImageView codeImage;
	private Button enterButton;
	/**
	 * Package-visible and never assigned in this class; the enter button sends nothing while it is
	 * null.
	 */
	String groupId;
	private String huanXinId;

	/** 初始化控件 */
	private void initViews() {
		codeImage = (ImageView) findViewById(R.id.ercode_group_image);
		nameText = (TextView) findViewById(R.id.ercode_group_name);
		enterButton = (Button) findViewById(R.id.ercode_group_entre);
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText("扫描结果");
		ImageView backView = (ImageView) findViewById(R.id.ret);
		backView.setOnClickListener(this);
		enterButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ercodeactivity);
		Intent intent = getIntent();
		// The scanned link is used directly as the request address, with no extra parameters.
		String url = intent.getStringExtra("url");
		SharedPreferences preferences = getSharedPreferences("user",
				MODE_PRIVATE);
		huanXinId = preferences.getString("userHuanXin", null);
		initViews();
		loadGroupInfo(url);

	}

	/**
	 * 根据链接加载频道信息
	 */
	private void loadGroupInfo(String url) {
		// URLs pointing to any other host are ignored, so no request is made and the screen keeps
		// its empty views.
		if (!isApiUrl(url)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		RequestSigner.addSignedRequest(MyApplication.requestQueue, url, params,
				new ErcodeGroupInfoResponseListener(this),
				new ErcodeGroupLoadErrorListener(this));
	}

	/**
	 * 链接是否指向本应用的服务器
	 */
	private static boolean isApiUrl(String url) {
		if (url == null) {
			return false;
		}
		// The host check ignores letter case; a URL with no host, such as a relative path or null,
		// fails.
		String host = Uri.parse(url).getHost();
		String apiHost = Uri.parse(ApiUrls.joinUserUrl).getHost();
		return host != null && host.equalsIgnoreCase(apiHost);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret:
			finish();
			break;
		case R.id.ercode_group_entre:
			// The join request is sent only after groupId has been set; its reply goes to
			// ErcodeGroupSubmitResponseListener.
			if (groupId != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("groupid", groupId);
				params.put("u_huaixin", huanXinId);
				SharedPreferences preferences = getSharedPreferences("user",
						MODE_PRIVATE);
				// The user id is read at tap time and may be null if the preference is missing.
				String userids = preferences.getString("userid", null);
				params.put("xuid", userids);
				RequestSigner.addSignedRequest(
						MyApplication.requestQueue,
						ApiUrls.joinUserUrl,
						params, new ErcodeGroupSubmitResponseListener(this),
						new ErcodeGroupSubmitErrorListener(this));
			}
			break;
		default:
			break;
		}

	}

}
