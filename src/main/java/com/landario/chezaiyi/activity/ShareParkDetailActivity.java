/*
 * Detail screen for one share. It shows the share's image, pages through its comments, posts new
 * comments and opens a bottom popup of share targets. onCreate reads share_id and image_path
 * before initViews, because initViews displays the image and loadComments sends share_id. Comments
 * page like the share list: refresh resets page to 1 and clears the comments list, while load-more
 * increments page and keeps the list. One onClick handles both the screen's buttons and the
 * popup's targets, each target showing a toast.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.ShareCommentAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享公园的详情界面
 */
public class ShareParkDetailActivity extends Activity implements OnClickListener, PullToRefreshListener {
	ListView commentList;
	/**
	 * Built once in initSharePopup and reused for every show and dismiss.
	 */
	private PopupWindow sharePopup;
	private View mainView;
	private View shareButton;

	private String shareId, imagePath;
	private TextView titleText;
	private ImageView detailImage, backButton;
	private Button commentButton;
	EditText commentInput;
	PullToRefreshLayout refreshLayout;
	ShareCommentAdapter commentAdapter;


	private void initViews() {
		mainView = findViewById(R.id.share_main);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(R.string.share_detail);
		shareButton = findViewById(R.id.ibtn_fenxiang);
		commentList = (ListView) findViewById(R.id.fengxiang_pinglun_lv);
		detailImage = (ImageView) findViewById(R.id.fenxiang_detail_iv);
		backButton = (ImageView) findViewById(R.id.ret);
		commentButton = (Button) findViewById(R.id.share_comment_btn);
		refreshLayout = ((PullToRefreshLayout) findViewById(R.id.sharedetail_refreshview));
		refreshLayout.setOnRefreshListener(this);
		commentInput = (EditText) findViewById(R.id.pinglun_et);
		MyApplication.imageLoader.displayImage(imagePath, detailImage,
				MyApplication.displayOptions);
		initSharePopup();
	}

	int page = 1;
	List comments = new ArrayList();

	/**
	 * Clearing happens before the request is queued, so the list stays empty until the response
	 * listener adds entries. Unlike loadShares, the layout argument is not passed on to the
	 * listeners.
	 */
	final void loadComments(final PullToRefreshLayout layout,boolean shouldClear) {
		if (shouldClear) {
			comments.clear();
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("p", String.valueOf(page));

		params.put("share_id", shareId);
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.viewShareUrl, params, new ShareParkCommentListener(this,
						shouldClear), new ShareParkDetailErrorListener(this, shouldClear));
	}

	private void initSharePopup() {
		View popupView = getLayoutInflater().inflate(R.layout.share_popwindow,
				null);
		// 创建窗口对象
		sharePopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 允许焦点（允许条目点击）
		sharePopup.setFocusable(true);
		// 允许窗口以外部分可点击，可使其自动消失
		sharePopup.setOutsideTouchable(true);

		// 获取控件
		RadioButton weChatButton = (RadioButton) popupView
				.findViewById(R.id.share_wechat);
		RadioButton weChatFriendButton = (RadioButton) popupView
				.findViewById(R.id.share_friends);
		RadioButton sinaShareButton = (RadioButton) popupView
				.findViewById(R.id.share_sina);
		RadioButton qzoneButton = (RadioButton) popupView
				.findViewById(R.id.share_qzone);
		// The cancel button and the four target buttons all route to this activity's onClick.
		Button cancleButton = (Button) popupView.findViewById(R.id.share_cancle);

		cancleButton.setOnClickListener(this);
		weChatButton.setOnClickListener(this);
		weChatFriendButton.setOnClickListener(this);
		sinaShareButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
	}

	private void submitComment() {
		String comment = commentInput.getText().toString();
		// A comment rejected by CommonUtils.isValid only shows a toast; no request is sent.
		if (!CommonUtils.isValid(comment)) {
			Toast.makeText(this, getResources().getString(R.string.share_comment), Toast.LENGTH_SHORT)
					.show();
		} else {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			// Stays empty when Wi-Fi is off, so user_ip is then sent as an empty string.
			String ipString = "";

			if (wifiManager.isWifiEnabled()) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();

				ipString = ipToString(ipAddress);
			}
			// The dialog is shown before the request and handed to both the success and the error
			// listener; this method never dismisses it.
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.show();

			Map<String, String> params = new HashMap<String, String>();

			params.put("comment", comment);
			params.put("share_id", shareId);
			params.put(
					"uid",
					getSharedPreferences("user", Context.MODE_PRIVATE)
							.getString("userid", null));
			params.put("user_ip", ipString);

			params.put(
					"user_name",
					getSharedPreferences("user", Context.MODE_PRIVATE)
							.getString("username", null));
			RequestSigner.addSignedRequest(MyApplication.requestQueue,
					ApiUrls.addCommonUrl, params, new ShareParkAddCommentListener(
							this, progressDialog), new ShareParkCommentErrorListener(
							this, progressDialog));

		}
	}

	private String ipToString(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		loadComments(pullToRefreshLayout, true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		page++;
		loadComments(pullToRefreshLayout, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_wechat:// 分享到微信

			Toast.makeText(ShareParkDetailActivity.this, "分享到微信",
					Toast.LENGTH_SHORT).show();

			break;

		case R.id.share_friends:// 分享微信朋友圈

			Toast.makeText(ShareParkDetailActivity.this, "分享到朋友圈",
					Toast.LENGTH_SHORT).show();

			break;
		case R.id.share_sina:// 分享到新浪微博

			Toast.makeText(ShareParkDetailActivity.this, "分享到新浪微博",
					Toast.LENGTH_SHORT).show();

			break;
		case R.id.share_qzone:// 分享到Qzone

			Toast.makeText(ShareParkDetailActivity.this, "分享到qq空间", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.ret://返回
			this.onBackPressed();
			break;
		// Anchored to the bottom of the root view, at the full width set in initSharePopup.
		case R.id.ibtn_fenxiang://显示弹出框
			sharePopup.setAnimationStyle(R.style.popupwindow_animation);
			sharePopup.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.share_comment_btn://评论
			submitComment();
			break;
		case R.id.share_cancle:
			sharePopup.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fengxiang_detail);
		MyApplication.cachedList.add(this);
		Intent intent = getIntent();
		shareId = intent.getStringExtra("share_id");
		// Must be read before initViews, which displays imagePath, and before loadComments, which
		// sends shareId.
		imagePath = intent.getStringExtra("image_path");

		initViews();
		loadComments(refreshLayout, true);

		// Made visible explicitly; its click then opens the share popup.
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

	}

}
