/*
 * Shows the signed-in user's profile and car list, and opens the screens that edit them. onCreate
 * fills the static text from the "user" preferences and sends the car-list request, whose reply
 * goes to separate listener objects. saveCar stores one car in its own preferences file and adds a
 * row for it through addCarView. The checked car's id is kept in the static
 * AppConstants.currentCarFile, and onDestroy writes it back as "selectcarid" for the next visit.
 * onResume redraws name, age, signature and avatar from UserPrefs, and the edit screens started
 * from onClick report phone or email changes back through onActivityResult.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.util.UserPrefs;
import com.landario.chezaiyi.view.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 * 
 */
public class PersonalCenterActivity extends Activity implements OnClickListener {
	private TextView nameText, ageText, signatureText, emailText, phoneText, addCarText;
	private RelativeLayout emailContainer, phoneContainer, photosContainer, sosContainer, hostWifiContainer;
	private CircleImageView headImage;
	private ImageView changeImage,backImage;
	private ImageButton changeButton;
	private TextView titleText;
	private SharedPreferences userPrefs;
	private String userId;
	private UserPrefs userInfo;
	LinearLayout carContainer;
	Map params;
	/**
	 * Static handle to the last created instance; it is set in onCreate and never cleared in this
	 * class.
	 */
	public static PersonalCenterActivity instance=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = UserPrefs.getInstance(this);
		instance=this;
		params = new HashMap();
		MyApplication.cachedList.add(this);
		setContentView(R.layout.activity_personal_center);
		// initViews must run before requestUserInfo because it loads userId from the preferences,
		// and that id becomes the request's uid; setListeners likewise needs the views that
		// initViews found.
		initViews();
		requestUserInfo();
		setListeners();
	}

	private void setListeners() {
		addCarText.setOnClickListener(this);
		headImage.setOnClickListener(this);
		changeImage.setOnClickListener(this);
		emailContainer.setOnClickListener(this);
		phoneContainer.setOnClickListener(this);
		photosContainer.setOnClickListener(this);
		sosContainer.setOnClickListener(this);
		hostWifiContainer.setOnClickListener(this);
		// The back arrow gets its own listener object instead of this class's onClick, so its id
		// never reaches the switch there.
		backImage.setOnClickListener(new PersonalCenterBackListener(this));
	}

	/**
	 * Adds one car row. The checkbox starts checked when carId equals the saved "selectcarid", or
	 * when nothing is saved and this is the first row (position 0). The checked id is kept in
	 * AppConstants.currentCarFile, and onDestroy stores it back as "selectcarid".
	 */
	private void addCarView(final int position,String carImg, String name,
			String brand, String year, String carId) {
		View carView = getLayoutInflater().inflate(R.layout.personal_car_list,
				null, false);
		final CheckBox carCheckBox = (CheckBox) carView
				.findViewById(R.id.car_checkbox);
		// A null saved id makes this equals test false, so a first visit falls to the second
		// branch. If an id is saved but matches none of the rows, neither branch runs: no box is
		// checked and currentCarFile keeps its old value.
		if (carId.equals(getSharedPreferences("user", MODE_PRIVATE).getString(
				"selectcarid", null))) {
			AppConstants.currentCarFile = carId;
			carCheckBox.setChecked(true);
		} else if (getSharedPreferences("user", MODE_PRIVATE).getString(
				"selectcarid", null) == null&&position==0) {
			AppConstants.currentCarFile = carId;
			carCheckBox.setChecked(true);
		}

		ImageView carImage = (ImageView) carView
				.findViewById(R.id.iv_personal_center_car);
		TextView carTrademark = (TextView) carView
				.findViewById(R.id.tv_personal_center_car_trademark);
		TextView carKind = (TextView) carView
				.findViewById(R.id.tv_personal_center_car_kind);
		TextView carYear = (TextView) carView
				.findViewById(R.id.tv_personal_center_car_old);
		MyApplication.imageLoader.displayImage(carImg, carImage,
				MyApplication.displayOptions);
		carTrademark.setText(name);
		carKind.setText(brand);
		carYear.setText(year);
		// The checkbox and the whole row get separate listener objects; the checkbox's listener
		// also receives the row position, the row's listener only the id.
		carCheckBox.setOnClickListener(new CarItemClickListener(this,position,carId));
		carView.setOnClickListener(new CarManageClickListener(this, carId));
		carContainer.addView(carView);
	}

	/**
	 * Package access lets other classes in this package pass in a parsed car list. Each getString
	 * throws JSONException when its key is missing, so a car without "car_year", for example, is
	 * neither saved nor shown. Only "car_hx" uses optString, which gives "" when the key is
	 * absent. Each car goes to a preferences file named "car" plus its id.
	 */
	final void saveCar(JSONArray carlist, int carPosition) throws JSONException {
		final JSONObject car = carlist
				.getJSONObject(carPosition);
		String carid = car.getString("id");
		Editor editor = getSharedPreferences(
				"car" + carid, MODE_PRIVATE).edit();
		final String carImg = car.getString("car_avator");
		String carName = car.getString("car_name");
		String carType = car.getString("car_type_num");
		String carColor = car.getString("car_color");
		String carNum = car.getString("car_number");
		String carCert = car.getString("car_cert");
		String carEngNum = car.getString("car_engine_num");
		String carYear = car.getString("car_year");
		String carVolum = car.getString("car_volume");
		String carTach = car.getString("car_tach_id");
		String tachHuanxin = car.optString("car_hx");

		editor.putString("carid",carid);
		editor.putString("caravator", carImg);
		editor.putString("carname", carName);
		editor.putString("cartype", carType);
		editor.putString("carcolor", carColor);
		editor.putString("carnum", carNum);
		editor.putString("carcert", carCert);
		editor.putString("carengnum", carEngNum);
		editor.putString("tachhuanxin",tachHuanxin);
		editor.putString("caryear", carYear);
		editor.putString("carvolum", carVolum);
		editor.putString("tachid", carTach);
		// commit writes synchronously before the row is added, so the car's file is already filled
		// by the time its row can be tapped.
		editor.commit();
		// The id passed is the prefixed form: for id "12" the row, currentCarFile and "selectcarid" all
		// hold "car12".
		addCarView(carPosition,carImg, carName, carType,
				carYear, "car" + carid);
	}

	private void initViews() {
		userPrefs = getSharedPreferences("user", MODE_PRIVATE);
		String userPhone = userPrefs.getString("userPhone", null);
		String userEmail = userPrefs.getString("userEmail", null);
		userId = userPrefs.getString("userid", null);
		changeImage = (ImageView) findViewById(R.id.ibtn_change);
		backImage = (ImageView) findViewById(R.id.ret);
		headImage = (CircleImageView) findViewById(R.id.iv_personal_center_head);
		changeButton = (ImageButton) findViewById(R.id.ibtn_change);
		changeButton.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getResources().getString(R.string.person_center));
		changeImage.setVisibility(View.VISIBLE);
		nameText = (TextView) findViewById(R.id.tv_personal_center_name);
		ageText = (TextView) findViewById(R.id.tv_personal_center_old);
		signatureText = (TextView) findViewById(R.id.tv_personal_center_signature);
		emailText = (TextView) findViewById(R.id.tv_personal_center_email);
		// The email and phone shown here are the cached values; onActivityResult replaces them
		// when an edit screen reports a change.
		emailText.setText(userEmail);
		phoneText = (TextView) findViewById(R.id.tv_personal_center_phone);
		phoneText.setText(userPhone);
		addCarText = (TextView) findViewById(R.id.add_car_tv);

		emailContainer = (RelativeLayout) findViewById(R.id.personal_center_email_container);
		phoneContainer = (RelativeLayout) findViewById(R.id.personal_center_phone_container);
		photosContainer = (RelativeLayout) findViewById(R.id.personal_center_photos_container);
		sosContainer = (RelativeLayout) findViewById(R.id.personal_center_sos_container);
		hostWifiContainer = (RelativeLayout) findViewById(R.id.hostwifi_container);
		carContainer = (LinearLayout) findViewById(R.id.car_container);
	}

	/**
	 * Runs from onResume, so these fields are redrawn every time the user comes back from an edit
	 * screen, not only once.
	 */
	private void refreshUserInfo() {
		nameText.setText(getResources().getString(R.string.nickname) + ":"
				+ userInfo.getUserName());
		ageText.setText(userInfo.getUserOld());
		signatureText.setText(userInfo.getUserSign());
		// A local head image file takes priority over the remote URL; when there is neither, the
		// view keeps whatever image it already had.
		File headFile = FileUtils.getUserHeadFile(this);
		if (headFile.exists()) {
			Bitmap headBitmap = CommonUtils.decodeSampledFile(headFile);
			headImage.setImageBitmap(headBitmap);
		} else {
			if (userInfo.getUserHeadImg() != null
					&& !"".equals(userInfo.getUserHeadImg())) {
				MyApplication.imageLoader.displayImage(userInfo.getUserHeadImg(),
						headImage, MyApplication.displayOptions);
			}
		}
	}

	private void requestUserInfo() {
		// Only the uid goes in the map; the reply is handled by the two listener objects, not in
		// this method.
		Map myDataMap = new HashMap();
		myDataMap.put("uid", userId);
        RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.userCarListUrl, myDataMap, new PersonalCenterResponseListener(this), new PersonalCenterErrorListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every screen opened from onClick uses request code 10003, so the result code tells them
		// apart: 10004 carries a new "phone" extra and 10005 a new "mail" extra. Any other result
		// leaves both fields unchanged.
		if (requestCode == 10003 && resultCode == 10004) {
			String phone = data.getExtras().getString("phone");
			phoneText.setText(phone);
		}
		if (requestCode == 10003 && resultCode == 10005) {
			String mail = data.getExtras().getString("mail");
			emailText.setText(mail);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Each tapped view picks the screen to open; the host WiFi row also passes type "host" to
		// it.
		Intent intent = new Intent();
		switch (viewId) {
		case R.id.ibtn_change:
			intent.setClass(this, SettingActivity.class);
			break;
		case R.id.iv_personal_center_head:
			intent.setClass(this, PersonalAlter.class);
			break;
		case R.id.personal_center_email_container:
			intent.setClass(this, PersonalMailSet.class);
			break;
		case R.id.personal_center_phone_container:
			intent.setClass(this, PersonalPhoneSet.class);
			break;
		case R.id.add_car_tv:
			intent.setClass(this, AddCarActivity.class);
			break;
		case R.id.personal_center_photos_container:
			intent.setClass(this, MyPublicActivity.class);
			break;
		case R.id.personal_center_sos_container:
			intent.setClass(this, SOSSeting.class);
			break;
		case R.id.hostwifi_container:
			intent.setClass(this, Wifi.class);
			intent.putExtra("type", "host");
			break;
		default:
			break;
		}
		startActivityForResult(intent, 10003);
	}
	
	@Override
	protected void onDestroy() {
		// Written before super.onDestroy so that the next visit's addCarView checks the same car
		// again, for example "car12". If no row set currentCarFile during this visit, whatever
		// value the static field already held is saved.
		Editor editor = userPrefs.edit();
		editor.putString("selectcarid", AppConstants.currentCarFile);
		editor.commit();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUserInfo();
	}
	
}
