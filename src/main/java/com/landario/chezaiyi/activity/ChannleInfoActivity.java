/*
 * Channel settings screen for the group named by the "groupid" extra. onCreate records that id in
 * the static AppConstants.lastGroupId and builds the member grid, then loadGroupInfo requests the
 * channel's details. The avatar upload and exit requests read the static lastGroupId, not the
 * groupId field. Picking a photo (request code 3) decodes the file at avatarPath and reveals the
 * save button. A save click then shows a progress dialog and uploads that same file. Name and
 * intro clicks open SearchUserActivity for a result and display the returned "msg", and the clear
 * and exit clicks go through AlertDialog confirmations whose handlers are separate listener
 * classes.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.FriendListAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.util.UserPrefs;
import com.landario.chezaiyi.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannleInfoActivity extends Activity implements View.OnClickListener {

	// title
	TextView titleView;
	// 频道名称容器
	RelativeLayout nameContainer;
	// 简称容器
	RelativeLayout infoContainer;
	// 退出频道
	Button exitButton;
	// 保存
	private Button saveButton;
	// 名称
	TextView nameView;
	// 简称
	TextView infoView;
	// 二维码
	ImageView qrCodeView;
	// 参与频道人数
	private GridView gridView;
	// 清空聊天记录布局
	private RelativeLayout clearRecordContainer;
	// ret
	private ImageView backButton;
	// 参与人数适配器
	FriendListAdapter headerAdapter;

	/**
	 * Raw list backing the member grid's FriendListAdapter. It is created in onCreate before
	 * initViews hands it to the adapter.
	 */
	List items;

	// 编辑频道名称
	private final int REQUEST_NAME = 17;
	// 编辑简介
	private final int REQUEST_INFO = 16;
	// 频道头像容器
	RelativeLayout avatarContainer;
	// 圈子头像
	CircleImageView avatarImage;
	// 头像图片名
	private String avatarName = "channlehead";
	// 头像文件路径
	private String avatarPath;
	/**
	 * Created anew on each save click and shown before the upload starts.
	 */
	ProgressDialog progressDialog;
	// 偏好
	private SharedPreferences prefs;
	// 频道id
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saoyisao);
		MyApplication.cachedList.add(this);

		// Fixed path built from the DCIM directory plus avatarName and ".jpg"; for a directory
		// "/d" it is "/d/channlehead.jpg". The photo picker gets the same base name, and the
		// result decode and the upload both use this path.
		avatarPath = FileUtils.getDcimDir(this) + File.separator
				+ avatarName + ".jpg";
		groupId = getIntent().getStringExtra("groupid");
		// The avatar, name, intro, exit, clear and invite requests all act on lastGroupId.
		AppConstants.lastGroupId = groupId;
		// Must exist before initViews, which passes it to the adapter.
		items = new ArrayList();
		initViews();
		loadGroupInfo();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.title);
		nameContainer = (RelativeLayout) findViewById(R.id.pindao_name);
		infoContainer = (RelativeLayout) findViewById(R.id.jiancheng);
		exitButton = (Button) findViewById(R.id.exist_saoyisao);
		saveButton = (Button) findViewById(R.id.btn_change);

		nameView = (TextView) findViewById(R.id.channle_name);
		infoView = (TextView) findViewById(R.id.channle_info);
		qrCodeView = (ImageView) findViewById(R.id.imageView7);
		gridView = (GridView) findViewById(R.id.header_grid);
		clearRecordContainer = (RelativeLayout) findViewById(R.id.delete_jilu);
		backButton = (ImageView) findViewById(R.id.ret);
		avatarContainer = (RelativeLayout) findViewById(R.id.pindaotouxiang);
		avatarImage = (CircleImageView) findViewById(R.id.saoyisao_change_avtor);

		exitButton.setOnClickListener(this);
		clearRecordContainer.setOnClickListener(this);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		headerAdapter = new FriendListAdapter(items, this);
		gridView.setAdapter(headerAdapter);
	}

	private void loadGroupInfo() {
		Map<String, String> map = new HashMap();
		// prefs is only assigned here, so it stays null until loadGroupInfo runs.
		prefs = getSharedPreferences("user", MODE_PRIVATE);
		map.put("groupid", groupId);
		map.put("uid", prefs.getString("userid", null));
		RequestSigner
				.addSignedRequest(MyApplication.requestQueue,
						ApiUrls.channelInfoUrl, map,
						new ChannelInfoResponseListener(this),
						new ChannelInfoErrorListener(this));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.ret:
			onBackPressed();
			break;
		case R.id.btn_change:
			progressDialog = new ProgressDialog(this);
			progressDialog.show();
			// If no file exists at avatarPath, uploadAvatar sends nothing and the dialog just
			// opened is still showing.
			uploadAvatar();
			break;
		case R.id.pindao_name:
			Intent pindaoNameIntent = new Intent(ChannleInfoActivity.this,
					SearchUserActivity.class);
			pindaoNameIntent.setType("changename");
			startActivityForResult(pindaoNameIntent, REQUEST_NAME);
			break;
		case R.id.jiancheng:
			Intent infoIntent = new Intent(this, SearchUserActivity.class);
			infoIntent.setType("changeinfo");
			startActivityForResult(infoIntent, REQUEST_INFO);
			break;
		case R.id.pindaotouxiang:
			Intent photoIntent = new Intent(this,
					SelectPhotoActivity.class);
			photoIntent.putExtra("imagename", avatarName);
			// The literal 3 must match the third branch of onActivityResult.
			startActivityForResult(photoIntent, 3);
			break;
		case R.id.delete_jilu:
			AlertDialog.Builder cleanBuilder = new AlertDialog.Builder(this);
			cleanBuilder.setMessage(getResources().getString(
					R.string.toast_clear_record));
			cleanBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new ChannelInfoClearChatClickListener(this));

			cleanBuilder.setNegativeButton(
					getResources().getString(R.string.cancle),
					new ChannelInfoDismissClickListener(this));
			cleanBuilder.create();
			cleanBuilder.show();
			break;
		// 退出聊天
		case R.id.exist_saoyisao:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(
					R.string.confirm_to_exit));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new ChannelInfoConfirmClickListener(this));

			builder.setNegativeButton(
					getResources().getString(R.string.cancle),
					new ChannelInfoNoOpClickListener(this));
			builder.create();
			builder.show();
			break;

		}
	}

	private void uploadAvatar() {
		File file = new File(avatarPath);
        // The upload runs only if the picked image file exists at avatarPath.
        if (file.exists()) {
            // Multipart body for xUtils carrying the group id, the image file and the user id,
            // sent by RequestSigner.sendSignedPost.
            com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
            requestParams.addBodyParameter("groupid", AppConstants.lastGroupId);
            requestParams.addBodyParameter("file", file);
            requestParams.addBodyParameter("uid", UserPrefs
                    .getInstance(this).getUserId());
			RequestSigner.sendSignedPost(requestParams, ApiUrls.editChannelAvatorUrl,
					new ChannelChangeCallback(this));
        }
	}

	public void exitGroup() {
		Map<String, String> params = new HashMap();
		SharedPreferences preferences = getSharedPreferences("user",
				MODE_PRIVATE);
		// As with the avatar upload, the group is identified by AppConstants.lastGroupId, which
		// onCreate sets to the "groupid" extra this screen was opened with.
		params.put("groupid", AppConstants.lastGroupId);
		params.put("uid", preferences.getString("userid", null));
		// The chat account id is read from "userHuanXin" and sent under the key "u_huaixin".
		params.put("u_huaixin", preferences.getString("userHuanXin", null));
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.exitGroupUrl, params,
				new ChannelExitResponseListener(this),
				new ChannelExitErrorListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each branch needs RESULT_OK, and the name and intro branches expect the returned intent
		// to carry "msg".
		if (requestCode == REQUEST_NAME && resultCode == RESULT_OK) {
			String msg = data.getStringExtra("msg");
			nameView.setText(msg);
		} else if (requestCode == REQUEST_INFO && resultCode == RESULT_OK) {
			String msg = data.getStringExtra("msg");
			infoView.setText(msg);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// Decodes the picked file at a reduced sample size. The save button appears only after
			// this, so an upload normally follows a successful pick.
			Bitmap decodeSampledFile = CommonUtils.decodeSampledFile(new File(
					avatarPath));
			avatarImage.setImageBitmap(decodeSampledFile);
			saveButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
