/*
 * Start screen that shows a guide pager on first launch, or otherwise a splash that forwards to
 * the next screen. The "isfirst" flag in the "user" preferences picks the branch. A stored
 * "userid" then picks MainActivity plus an automatic login, and its absence picks LoginActivity.
 * The forward happens after 3000 ms through skipRunnable, or at once when the skip text is tapped,
 * and onDestroy cancels the pending runnable. saveUserInfo writes login-response fields into the
 * same preferences and then starts LoginService with the stored chat account and password.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landario.chezaiyi.LoginService;
import com.landario.chezaiyi.MainActivity;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用启动界面 如果还没登录，跳转到登录界面； 如果已经登录，跳转到主界面
 */
public class SplashActivity extends Activity implements
		OnPageChangeListener, OnClickListener {

	private RelativeLayout splashContainer;
	private RelativeLayout guideContainer;
	private Handler handler = new Handler();

	private boolean isFirst;
	private ViewPager guidePager;// 引导页
	private int currentPosition;
	private GuidePagerAdapter guideAdapter;
	private LinearLayout pointContainer;// 存放点的容器
	private ImageView[] pageDots;// 页面点图像
	/**
	 * The page the dot was on before the current selection, refreshed on every scroll callback.
	 */
	private int previousPosition;
	private ImageView[] pointViews;
	private String userId;
	private SharedPreferences prefs;
	private TextView skipText;// 跳过文本

	private void initViews() {
		skipText = (TextView) this.findViewById(R.id.splash_skip);
		guidePager = (ViewPager) findViewById(R.id.guid_page);
		pointContainer = (LinearLayout) findViewById(R.id.guide_point_container);
		guideContainer = (RelativeLayout) findViewById(R.id.guide_container);
		splashContainer = (RelativeLayout) findViewById(R.id.splash_container);
	}

	/**
	 * optString turns each missing key into an empty string instead of failing. commit writes
	 * synchronously before startLoginService reads userHuanXin and userPwd back through prefs, so
	 * reversing these steps would start the service with the old values.
	 */
	final void saveUserInfo(JSONObject object) {

		String userId = object.optString("uid");

		String userName = object.optString("u_name");
		String password = object.optString("u_pwd");
		String phone = object.optString("u_phone");
		String email = object.optString("u_email");

		String weiXin = object.optString("u_weixin");

		String sex = object.optString("u_sex");

		String old = object.optString("u_old");

		String headImg = object.optString("u_avator");

		String userSign = object.optString("u_detail");

		String createTime = object.optString("create_time");

		String userHuanxin = object.optString("u_huaixin");

		SharedPreferences.Editor prefEditor = getSharedPreferences(
				"user", Context.MODE_PRIVATE).edit();

		prefEditor.putString("userid", userId);
		prefEditor.putString("username", userName);
		prefEditor.putString("userPwd", password);
		prefEditor.putString("userPhone", phone);
		prefEditor.putString("userEmail", email);
		prefEditor.putString("userWeixin", weiXin);
		prefEditor.putString("userSex", sex);
		prefEditor.putString("userOld", old);
		prefEditor.putString("userHeadImg", headImg);
		prefEditor.putString("userSign", userSign);

		prefEditor.putString("userCreateTime", createTime);
		prefEditor.putString("userHuanXin", userHuanxin);

		prefEditor.commit();
		startLoginService();

	}

	/**
	 * Created only on the non-first-launch path. Both skipRunnable and onClick start it, so
	 * enterNext must have set its target class first.
	 */
	Intent nextIntent;

	/**
	 * The target class is set before the skip listener and the delayed runnable are installed, so
	 * neither can fire with an unset class.
	 */
	private void enterNext() {

		if (userId != null) {
			nextIntent.setClass(this, MainActivity.class);
			// The login request runs during the splash delay; navigation does not wait for its
			// response.
			autoLogin();

		} else {
			nextIntent.setClass(SplashActivity.this, LoginActivity.class);

			
		}
		skipText.setOnClickListener(this);
		// skipRunnable starts nextIntent after 3000 ms and finishes the activity. onClick and
		// onDestroy remove it, so it cannot open a second screen.
		handler.postDelayed(skipRunnable, 3000);
	}

	private Runnable skipRunnable = new Runnable() {

		@Override
		public void run() {

			startActivity(nextIntent);
			SplashActivity.this.finish();

		};
	};

	private void autoLogin() {
		String userPhone = getSharedPreferences(
				"user", Context.MODE_PRIVATE).getString("userPhone", null);

		String userEmail = getSharedPreferences(
				"user", Context.MODE_PRIVATE).getString("userEmail", null);

		String password = getSharedPreferences(
				"user", Context.MODE_PRIVATE).getString("userPwd", null);
		String loginName;
		// A stored phone number wins over an email. When both are empty, login_name is null.
		if (userPhone.isEmpty()) {

			if (!userEmail.isEmpty()) {
				loginName = userEmail;
			} else {
				loginName = null;
			}
		} else {
			loginName = userPhone;
		}

		Map<String, String> params = new HashMap<String, String>();

		params.put("login_name", loginName);

		params.put("u_pwd", password);

		params.put("key", "key");

		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.loginUrl, params, new SplashLoginResponseListener(this),
				new SplashErrorListener(this));

	}

	/**
	 * Reads through prefs, the same "user" preferences that saveUserInfo has just committed.
	 */
	private void startLoginService() {

		Intent startLoginIntent = new Intent(SplashActivity.this,
				LoginService.class);

		startLoginIntent.putExtra("account",
				prefs.getString("userHuanXin", null));

		startLoginIntent.putExtra("passWord",
				prefs.getString("userPwd", null));

		startService(startLoginIntent);
	}

	/**
	 * Adds one dot per guide image to pointContainer, each with a 20 px left margin. Only the
	 * first dot starts enabled, matching page 0.
	 */
	private void initGuidePoints() {
		pointViews = new ImageView[guideImages.length];
		pageDots = new ImageView[guideImages.length];
		for (int i = 0; i < guideImages.length; i++) {
			pointViews[i] = new ImageView(this);
			pageDots[i] = new ImageView(this);
			if (i == 0) {// 圆点一开始位于第一个位置
				pointViews[i].setEnabled(true);
			} else {
				pointViews[i].setEnabled(false);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置每个圆点之间的间隔
			lp.setMargins(20, 0, 0, 0);
			// 设置点的图片
			pointViews[i].setImageResource(R.drawable.point_select);
			pointContainer.addView(pointViews[i], lp);

		}
	}

	@Override
	public void onClick(View v) {
		startActivity(nextIntent);
		// Removing the callback after a manual skip keeps the delayed runnable from starting the
		// next screen a second time.
		handler.removeCallbacks(skipRunnable);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.activity_splash);
		prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		initViews();
		userId = prefs.getString("userid", null);

		isFirst = prefs.getBoolean("isfirst", true);
		// 非首次启动，显示启动页
		if (!isFirst) {
			splashContainer.setVisibility(View.VISIBLE);
			nextIntent = new Intent();
			enterNext();
			// 首次安装 进入引导页
		} else {

			guideContainer.setVisibility(View.VISIBLE);
			
			guideAdapter = new GuidePagerAdapter(this);

			guidePager.setAdapter(guideAdapter);

			guidePager.setOnPageChangeListener(this);
			initGuidePoints();

		}

	}

	@Override
	protected void onDestroy() {
		// Leaving during the delay (e.g. Back) must not open the next screen afterwards.
		handler.removeCallbacks(skipRunnable);
		super.onDestroy();
	}

	int[] guideImages = { R.drawable.intros1,
			R.drawable.intros2, R.drawable.intros3 };// 引导页背景图片

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		previousPosition = currentPosition;

	}

	/**
	 * Example, a swipe from page 0 to page 1: the scroll callbacks set previousPosition to 0, then
	 * this sets currentPosition to 1, enables dot 1 and disables dot 0.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		pointViews[position].setEnabled(true);
		pointViews[previousPosition].setEnabled(false);

	}

}
