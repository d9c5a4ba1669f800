/*
 * Main menu screen. onCreate sets "isfirst" to false in the "user" preferences, starts
 * NotificationService, finds the views, registers a chat connection listener and makes itself the
 * click listener for the eight menu tiles. onResume refreshes the getUserName, getUserOld and
 * getUserSign texts, rereads tachId and loads the head image. Each click opens the matching
 * activity. The recorder and album tiles need a non-empty tachId, and the interphone tile needs a
 * live chat connection; otherwise a toast is shown, and for interphone LoginService is started
 * again.
 */
package com.landario.chezaiyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.activity.AboutUs;
import com.landario.chezaiyi.activity.InterPhoneActivity;
import com.landario.chezaiyi.activity.NaviActivity;
import com.landario.chezaiyi.activity.PersonalCenterActivity;
import com.landario.chezaiyi.activity.RecorderActivity;
import com.landario.chezaiyi.activity.SafeMsgActivity;
import com.landario.chezaiyi.activity.ShareParkActivity;
import com.landario.chezaiyi.activity.TimeLineActivity;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.util.UserPrefs;
import com.landario.chezaiyi.view.CircleImageView;

import java.io.File;

/*
 * 主菜单界面
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private View personContainer;
	private View albumContainer;
	private View aboutContainer;
	private View shareContainer;
	private View interphoneContainer;
	private View safeContainer;
	private View recorderContainer;
	private View naviContainer;
	private TextView titleText;
	private TextView usernameText;
	private TextView yearText;
	private TextView signatureText;
	CircleImageView headImage;
	/**
	 * Reread from FileUtils on each onResume; while it is empty, the recorder and album tiles only
	 * show a toast.
	 */
	private String tachId = null;
	private View retView;
	private SharedPreferences prefs;
	private UserPrefs userPrefs;

	/**
	 * initViews must run first; every container here is null until then.
	 */
	private void setClickListeners() {
		personContainer.setOnClickListener(this);
		albumContainer.setOnClickListener(this);
		aboutContainer.setOnClickListener(this);
		shareContainer.setOnClickListener(this);
		interphoneContainer.setOnClickListener(this);
		safeContainer.setOnClickListener(this);
		recorderContainer.setOnClickListener(this);
		naviContainer.setOnClickListener(this);
	}

	private void initViews() {
		retView = findViewById(R.id.ret);
		retView.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getResources().getString(R.string.main_product_name));
		personContainer = findViewById(R.id.person_container);
		albumContainer = findViewById(R.id.xiangche_container);
		aboutContainer = findViewById(R.id.shiping_container);
		shareContainer = findViewById(R.id.fenxiang_container);
		safeContainer = findViewById(R.id.anfang_container);
		interphoneContainer = findViewById(R.id.duijiangji_container);
		recorderContainer = findViewById(R.id.jiluyi_container);
		naviContainer = findViewById(R.id.navi_container);
		usernameText = (TextView) findViewById(R.id.main_username_tv);
		signatureText = (TextView) findViewById(R.id.main_userqianming_tv);
		yearText = (TextView) findViewById(R.id.main_useryear_tv);
		headImage=(CircleImageView)findViewById(R.id.main_userhead_iv);
	}
	/*
	 * 登陆环信
	 */
	private void startLoginService(){
		
		// Each preference read falls back to null, and LoginService skips the login when either
		// value fails CommonUtils.isNotEmpty.
		Intent loginIntent=new Intent(MainActivity.this,LoginService.class);
		loginIntent.putExtra("account",getSharedPreferences("user", Context.MODE_PRIVATE).getString("userHuanXin", null));
		loginIntent.putExtra("passWord",getSharedPreferences("user", Context.MODE_PRIVATE).getString("userPwd", null));

		startService(loginIntent);
	}
	private void registerConnectionListener(){
		// Runs on every onCreate, so each new instance of this activity adds another listener.
		EMChatManager.getInstance().addConnectionListener(new ConnectionListener(MainActivity.this));
		
	}
	@Override
	public void onBackPressed() {
		// Finishes every activity in cachedList, this one included since onCreate adds it, so Back
		// closes all registered screens.
		for (int i = 0; i < MyApplication.cachedList.size(); i++) {
			if (MyApplication.cachedList.get(i) != null) {
				MyApplication.cachedList.get(i).finish();
			}
		}
		super.onBackPressed();
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.person_container:
			intent.setClass(MainActivity.this, PersonalCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.anfang_container:
			intent.setClass(MainActivity.this, SafeMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.jiluyi_container:
			// tachId is refreshed in onResume, so a binding made on another screen takes effect on
			// return here.
			if (CommonUtils.isNotEmpty(tachId)) {
				intent.setClass(MainActivity.this, RecorderActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.bind_tach_first),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.fenxiang_container:
			intent.setClass(MainActivity.this, ShareParkActivity.class);
			startActivity(intent);
			break;
		case R.id.xiangche_container:
			// 相册
			if (CommonUtils.isNotEmpty(tachId)) {
				intent.setClass(MainActivity.this, TimeLineActivity.class);
				intent.setType("xiangce");
				startActivity(intent);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.bind_tach_first),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.shiping_container:
			intent.setClass(MainActivity.this, AboutUs.class);
			startActivity(intent);
			break;
		case R.id.navi_container:
			intent.setClass(MainActivity.this, NaviActivity.class);
			startActivity(intent);
			break;
		case R.id.duijiangji_container:
			// The connection is checked at click time, and a failed check triggers a fresh login
			// attempt.
			if(EMChatManager.getInstance().isConnected()){
				intent.setClass(MainActivity.this, InterPhoneActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(this,
						getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
				//再次登陆环信
				startLoginService();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApplication.cachedList.add(this);
		// The same "user" preferences file holds the chat credentials that startLoginService
		// reads.
		prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isfirst", false);
		// commit writes synchronously, so the flag is stored before startup continues.
		editor.commit();
		userPrefs = UserPrefs.getInstance(MainActivity.this);
		//开启服务，用于监听环信消息，并作出对应提示
		startService(new Intent(this,NotificationService.class));
		// Views must exist before setClickListeners runs.
		initViews();
		registerConnectionListener();
		setClickListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The text is rebuilt on every resume, so values saved to UserPrefs by other screens show
		// on return.
		usernameText.setText(new StringBuilder().append(
				getResources().getString(R.string.main_user_name)).append(
				userPrefs.getUserName()).toString());
		yearText.setText(new StringBuilder().append(userPrefs.getUserOld()).append(
					getResources().getString(R.string.main_user_carage)).toString());
		signatureText.setText(new StringBuilder()
				.append(getResources().getString(
						R.string.main_user_sign)).append(userPrefs.getUserSign()).toString());
	
		// tach 号
		
		tachId= FileUtils.getTachId(this);
		// A head image file on the device takes precedence; the stored URL is loaded only when the
		// file is missing and the URL is non-empty.
		File file = FileUtils.getUserHeadFile(this);
		if(file.exists()){
			Bitmap b=CommonUtils.decodeSampledFile(file);
			headImage.setImageBitmap(b);
		}else{
			if(userPrefs.getUserHeadImg()!=null&&!"".equals(userPrefs.getUserHeadImg())){
				// ImageLoadListener, given this activity, receives the loaded image.
				MyApplication.imageLoader.loadImage(userPrefs.getUserHeadImg(),
						MyApplication.displayOptions, new ImageLoadListener(MainActivity.this));
			}
		}
		
	}

}
