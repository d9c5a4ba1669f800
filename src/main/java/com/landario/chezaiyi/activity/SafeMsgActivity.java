/*
 * Shows security messages on five swipeable pages, one per category, under a row of tab labels
 * with a sliding underline. Each page is an AnFangFragment whose "type" argument equals its page
 * index. Tab clicks jump the ViewPager to a page, scrolling moves the underline, and selecting a
 * page recolors the labels. For this to work, the label order in tabContainer must match the page
 * order.
 */
package com.landario.chezaiyi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.AnfangAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.fragments.AnFangFragment;

import java.util.ArrayList;
import java.util.List;

public class SafeMsgActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private LinearLayout.LayoutParams moveParams;
	private View moveView;
	private int tabWidth;
	private LinearLayout tabContainer;
	private TextView titleView;
	private ImageView retView;
	private TextView stopTab; // 停车
	private TextView vibrateTab; // 振动
	private TextView brakeTab; // 急刹车
	private TextView temperatureTab;// 温度
	private TextView allTab;// 全部

	private void setupFragments() {
		titleView.setText(getResources().getString(R.string.security_msg));
		List<Fragment> fragments = new ArrayList<Fragment>();

		// Index 0 to 4 is both the page position and the fragment's "type". onClick maps all to 0,
		// stop to 1, vibrate to 2, brake to 3 and temperature to 4.
		for (int index = 0; index < 5; index++) {
			Fragment fragment = new AnFangFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", index);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		viewPager.setAdapter(new AnfangAdapter(getSupportFragmentManager(),
				fragments));
	}

	private void bindListeners() {
		// Bound only after setupFragments has set the adapter, which is why initViews colors the
		// first tab itself instead of waiting for onPageSelected.
		viewPager.setOnPageChangeListener(this);
		retView.setOnClickListener(this);
		allTab.setOnClickListener(this);
		brakeTab.setOnClickListener(this);
		stopTab.setOnClickListener(this);
		temperatureTab.setOnClickListener(this);
		vibrateTab.setOnClickListener(this);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		retView = (ImageView) findViewById(R.id.ret);
		allTab = (TextView) findViewById(R.id.anfang_all);
		brakeTab = (TextView) findViewById(R.id.anfang_brake);
		stopTab = (TextView) findViewById(R.id.anfang_stop);
		temperatureTab = (TextView) findViewById(R.id.anfang_tempertaure);
		vibrateTab = (TextView) findViewById(R.id.anfang_vibrate);

		moveView = findViewById(R.id.anfang_move_view);
		viewPager = (ViewPager) findViewById(R.id.anfang_view_pager);
		tabContainer = (LinearLayout) findViewById(R.id.anfang_text_container);

		moveParams = (LinearLayout.LayoutParams) moveView.getLayoutParams();
		// One fifth of the screen width per tab, e.g. a 1080 px screen gives 216 px;
		// onPageScrolled gives the underline this width.
		tabWidth = getWindowManager().getDefaultDisplay().getWidth() / 5;

		viewPager.setCurrentItem(0);
		// A limit of 5 covers the four other pages, so once created, every page's fragment is kept
		// rather than torn down when swiped away.
		viewPager.setOffscreenPageLimit(5);
		allTab.setTextColor(getResources().getColor(
				R.color.anfang_text_select_color));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.anfang_all:
			viewPager.setCurrentItem(0);
			break;
		case R.id.anfang_brake:
			viewPager.setCurrentItem(3);
			break;
		case R.id.anfang_stop:
			viewPager.setCurrentItem(1);
			break;
		case R.id.anfang_tempertaure:
			viewPager.setCurrentItem(4);

			break;
		case R.id.anfang_vibrate:
			viewPager.setCurrentItem(2);
			break;
		case R.id.ret:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anfang);
		MyApplication.cachedList.add(this);

		initViews();
		setupFragments();

		bindListeners();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		/**
		 * 设置游标宽度
		 */
		moveParams.width = tabWidth;
		// The underline follows the swipe: position 1, offset 0.5 and a 216 px tab give a 324 px
		// left margin, halfway between tabs 1 and 2.
		moveParams.leftMargin = (int) ((position + positionOffset) * moveParams.width);
		moveView.setLayoutParams(moveParams);
	}

	@Override
	public void onPageSelected(int position) {
		// Each child is cast to TextView and child i is taken as page i's label, so the container
		// must hold only the labels, in page order.
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			TextView v = (TextView) tabContainer.getChildAt(i);
			if (position == i) {
				v.setTextColor(getResources().getColor(
						R.color.anfang_text_select_color));
			} else {
				v.setTextColor(getResources().getColor(
						R.color.anfang_text_unselect_color));
			}
		}
	}
}
