/*
 * Edits the user's profile: name, sex, age, signature and head image. onCreate loads saved values
 * into the views. Sex and the head image are chosen in other activities, and their results update
 * the views. The change button checks the age, saves the values locally, and then posts them with
 * the head file in a signed multipart request. Sex is shown as localized text and turned into the
 * codes "0", "1" or "2" only at submit time.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.util.UserPrefs;
import com.landario.chezaiyi.view.CircleImageView;

import java.io.File;
import java.util.regex.Pattern;

public class PersonalAlter extends Activity implements OnClickListener{
	ProgressDialog progressDialog;
	private EditText nameEdit;
	private ImageView sexIcon;
	private TextView sexText;
	private TextView userIdText;
	private EditText ageEdit;
	private EditText signatureEdit;
	private Button changeButton;
	private TextView titleText;
	private ImageView headImage;
	private UserPrefs userInfo;
	private SharedPreferences prefs;
	/**
	 * 头像
	 */
	private CircleImageView headerImage;
	/**
	 * 头像名称
	 */
	private String headImageName;
	/**
	 * 头像所在布局
	 */
	private RelativeLayout headerContainer;
	/**
	 * 上一张头像路径
	 */
	private String oldHeadPath;

	/**
	 * 检查字符串是否为数字
	 * @param str
	 * @return
	 */
	private Boolean isNumeric(String str){
		// Accepts one or more ASCII digits only: "25" passes, while "", "-3" and "2.5" fail.
		return Pattern.matches("^\\d+$", str);
	}
	/**
	 * 填充初始数据
	 */
	private void fillViews() {
		userIdText.setText(prefs.getString("userid", "0"));
		nameEdit.setText(userInfo.getUserName());
		// Stored code "0" shows female and "1" shows male; any other value, including null, shows
		// unknown.
		if ("0".equals(userInfo.getUserSex())) {
			sexText.setText(getResources().getString(R.string.female));
		} else if ("1".equals(userInfo.getUserSex())) {
			sexText.setText(getResources().getString(R.string.male));
		} else {
			sexText.setText(getResources().getString(R.string.unknow));
		}
		ageEdit.setText(userInfo.getUserOld());
		signatureEdit.setText(userInfo.getUserSign());
		titleText.setText(getResources().getString(
				R.string.edit_persondata));
		File file = FileUtils.getUserHeadFile(this);
		// A local head file takes priority; the remote URL is used only when no file exists and
		// the URL is non-empty.
		if (file.exists()) {
			Bitmap userHead = CommonUtils.decodeSampledFile(file);
			headerImage.setImageBitmap(userHead);
		}else if(userInfo.getUserHeadImg() != null && !"".equals(userInfo.getUserHeadImg())){
			MyApplication.imageLoader.displayImage(userInfo.getUserHeadImg(), headerImage, MyApplication.displayOptions);
		}
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		sexText = (TextView) findViewById(R.id.usersex_tv);
		nameEdit = (EditText) findViewById(R.id.username_et);
		sexIcon = (ImageView) findViewById(R.id.usersex_iv);
		ageEdit = (EditText) findViewById(R.id.useryear_et);
		signatureEdit = (EditText) findViewById(R.id.user_signature);
		changeButton = (Button) findViewById(R.id.btn_change);
		headImage = (ImageView) findViewById(R.id.user_head);
		titleText = (TextView) findViewById(R.id.title);

		headerContainer = (RelativeLayout) findViewById(R.id.header_container);
		headerImage = (CircleImageView) findViewById(R.id.header_image);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10008 expects result code 10007 with a "sex" extra holding display text, which
		// onClick later maps back to a code.
		if (requestCode == 10008) {
			if(resultCode == 10007){
				Bundle bundle = data.getExtras();
				String sex = bundle.getString("sex");
				sexText.setText(sex);
			}
		}else if(requestCode == 1118481){
			// After a photo is chosen, the head is reloaded from the user head file rather than
			// from the returned intent.
			if(resultCode == Activity.RESULT_OK){
				File userHeadFile = FileUtils.getUserHeadFile(this);
				Bitmap userHead = CommonUtils.decodeSampledFile(userHeadFile);
				headerImage.setImageBitmap(userHead);
			}
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent in = new Intent();
		switch (id) {
		case R.id.usersex_iv:
			in.setClass(this, UserSexActivity.class);
			startActivityForResult(in, 10008);
			break;
		case R.id.btn_change:
			// Created once and reused on later submits; touches outside it do not dismiss it.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			String u_name = nameEdit.getText().toString();
			String u_sex = sexText.getText().toString();
			// Reverses the display mapping by comparing with the localized strings, so any other
			// text, such as the unknown label, is sent as "2".
			if(getResources().getString(R.string.female).equals(u_sex)){
				u_sex = "0";
			}else if(getResources().getString(R.string.male).equals(u_sex)){
				u_sex = "1";
			} else {
				u_sex = "2";
			}
			String u_detail = signatureEdit.getText().toString();
			String u_old = ageEdit.getText().toString();
			// Validation happens before anything is saved, so an invalid age leaves both the local
			// and the server data unchanged.
			if(!isNumeric(u_old)){
				Toast.makeText(this, getResources().getString(R.string.edit_correctage), Toast.LENGTH_SHORT).show();
				return ;
			}
			String uid = prefs.getString("userid", null);

			/*将用户信息保存到本地*/
			userInfo.saveUserInfo(u_name, u_old, u_sex, u_detail);
			/*
			 * 提交更改资料到服务器，并且使用回调函数对结果进行处理
			 */

			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			//有旧头像路径时一并提交
			if(oldHeadPath!=null){
				params.addBodyParameter("u_old", new File(oldHeadPath));
			}
			params.addBodyParameter("u_old", u_old);
			params.addBodyParameter("u_detail", u_detail);
			params.addBodyParameter("u_name", u_name);
			params.addBodyParameter("u_sex", u_sex);
			params.addBodyParameter("uid", uid);
			// The head file is attached only when it exists, so a user without a local head image
			// sends just the text fields.
			if (FileUtils.getUserHeadFile(this).exists()) {
				//新头像不为空时, 提交新头像
				params.addBodyParameter("file", FileUtils.getUserHeadFile(this));
			}
			progressDialog.show();
			RequestSigner.sendSignedPost(params,
					ApiUrls.setUserinfoUrl,
					new PersonalAlterCallback(this));
			break;

		case R.id.header_container:
			Intent headIntent = new Intent(this, SelectPhotoActivity.class);
			headIntent.putExtra("imagename", headImageName);
			// The image name is the user id plus "head", e.g. id 42 gives "42head".
			startActivityForResult(headIntent, 1118481);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.personal_alter);
		headImageName = FileUtils.getUserId(this)+"head";
		userInfo = UserPrefs.getInstance(this);
		prefs = getSharedPreferences("user", Activity.MODE_PRIVATE);
		initViews();
		// Must be looked up before fillViews, which writes the user id into it; prefs and userInfo
		// must already be set too.
		userIdText = (TextView) findViewById(R.id.userid_tv);
		fillViews();
		changeButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		sexIcon.setOnClickListener(this);
		headerContainer.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
}
