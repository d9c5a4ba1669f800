/*
 * Date-filtered photo or video browser with two tabs, a timeline fragment and a map fragment,
 * sharing one frame. onCreate reads the mode from the intent type, takes today's date and adds the
 * timeline fragment; tab clicks hide one fragment and add or show the other. The time text opens a
 * popup with year, month and day wheels. The wheels share picker state kept in fields: yearText,
 * monthText and dayText hold the selection, while monthLimit and dayCount are written as side
 * effects of indexOfYear and updateDayCount and read later by the fill methods. Confirming passes
 * the chosen date to the map fragment, which reloads photos or videos by mode.
 */
package com.landario.chezaiyi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.BirthYearAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.fragments.MapFragment;
import com.landario.chezaiyi.fragments.TimeLineFragment;
import com.landario.chezaiyi.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeLineActivity extends FragmentActivity implements
		android.view.View.OnClickListener {

	private TimeLineFragment timeLineFragment;
	private MapFragment mapFragment;
	private FragmentManager fragmentManager;
	private TextView timelineTab, mapTab;
	private View timelineView, mapView;
	private ImageView backButton;
	private TextView titleView;
	private String mode;
	/**
	 * Points to the most recently created instance, set in onCreate.
	 */
	public static TimeLineActivity instance = null;
	/**
	 * Today's year from initDate. It is also the upper bound of the year wheel and the year that
	 * triggers the current-month and current-day limits.
	 */
	int year;
	private int month;
	private int day;

	private PopupWindow timePickPopup;
	private View timePickContainer;
	private int itemTextSizeNormal = 14;
	private int itemTextSizeSelected = 14;
	/**
	 * Year labels as strings, "1990" through the current year.
	 */
	private ArrayList yearItems = new ArrayList();
	private ArrayList monthItems = new ArrayList();
	ArrayList dayItems = new ArrayList();
	BirthYearAdapter yearAdapter;
	BirthYearAdapter monthAdapter;
	BirthYearAdapter dayAdapter;
	/**
	 * Set by indexOfYear: 12 for a past year, the current month for the current year.
	 * fillMonths(monthLimit) in updateMonths relies on it.
	 */
	private int monthLimit;
	/**
	 * Written only by updateDayCount and consumed by fillDays, so updateDayCount must run before
	 * each fillDays(dayCount).
	 */
	int dayCount;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private TextView timeText;
	String yearText;
	String monthText;
	String dayText;
	int selectedYear;

	private void initViews() {
		timePickContainer = findViewById(R.id.time_pick_container);
		backButton = (ImageView) findViewById(R.id.ret);
		titleView = (TextView) findViewById(R.id.title);

		// Only "xiangce" changes the title; every other mode keeps the layout's title.
		if ("xiangce".equals(mode)) {
			titleView.setText(R.string.photo_title);
		} else if ("shipin".equals(mode)) {
			// 视频模式使用默认标题
		}

		timelineView = findViewById(R.id.v1);
		mapView = findViewById(R.id.v2);

		timeText = (TextView) findViewById(R.id.time_text);
		// Unpadded month and day, for example "3-7". This needs initDate to have run first, or it
		// would show "null-null".
		timeText.setText(monthText + "-" + dayText);
		timeText.setOnClickListener(this);

		timelineTab = (TextView) findViewById(R.id.timeline_tv);
		mapTab = (TextView) findViewById(R.id.map_tv);

		mapTab.setOnClickListener(this);
		timelineTab.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	// 获取当前日期
	private void initDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR); // 获取当前年份
		month = c.get(Calendar.MONTH) + 1;// 获取当前月份
		day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		monthText = month + "";
		dayText = day + "";
		yearText = year + "";
	}

	/**
	 * Each call inflates a new popup and new wheels, so the picker always starts from the year,
	 * month and day fields rather than an earlier popup.
	 */
	private void showTimePicker() {
		View contentView = getLayoutInflater()
				.inflate(R.layout.time_pick, null);
		timePickPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		timePickPopup.setFocusable(true);
		timePickPopup.setOutsideTouchable(false);
		TextView cancleText = (TextView) contentView
				.findViewById(R.id.btn_myinfo_cancel);
		TextView sureText = (TextView) contentView
				.findViewById(R.id.btn_myinfo_sure);
		cancleText.setOnClickListener(this);
		sureText.setOnClickListener(this);

		yearWheel = (WheelView) contentView.findViewById(R.id.wv_birth_year);
		monthWheel = (WheelView) contentView.findViewById(R.id.wv_birth_month);
		dayWheel = (WheelView) contentView.findViewById(R.id.wv_birth_day);

		setupWheels();
	}

	/**
	 * Order matters here. indexOfYear(year) in the year adapter sets monthLimit for indexOfMonth.
	 * indexOfMonth(month) in the month adapter calls updateDayCount, which sets the dayCount that
	 * fillDays uses just below. With today being 7 March, dayCount becomes 7, so the day wheel
	 * offers 1 to 7.
	 */
	private void setupWheels() {

		fillYears();
		yearAdapter = new BirthYearAdapter(this, yearItems,
				indexOfYear(year), itemTextSizeNormal,
				itemTextSizeSelected);
		yearWheel.setVisibleItems(3);
		yearWheel.setViewAdapter(yearAdapter);
		// Index is the offset from 1990, e.g. 2015 gives 25. A year outside 1990..this year yields
		// one past the last item.
		yearWheel.setCurrentItem(indexOfYear(year));

		fillMonths(12);
		monthAdapter = new BirthYearAdapter(this,
				monthItems, indexOfMonth(month),
				itemTextSizeNormal, itemTextSizeSelected);
		monthWheel.setVisibleItems(5);
		monthWheel.setViewAdapter(monthAdapter);
		// Month items start at "1", so month 3 is index 2.
		monthWheel.setCurrentItem(month - 1);// 滚动到当前月

		fillDays(dayCount);
		dayAdapter = new BirthYearAdapter(this,
				dayItems, month, itemTextSizeNormal,
				itemTextSizeSelected);
		dayWheel.setVisibleItems(5);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(day - 1);// 滚动到当前日期

		yearWheel.addChangingListener(new TimeLineYearWheelChangedListener(this));
		yearWheel.addScrollingListener(new TimeLineYearWheelScrollListener(this));

		monthWheel.addChangingListener(new TimeLineMonthWheelChangedListener(this));
		monthWheel.addScrollingListener(new TimeLineMonthWheelScrollListener(this));

		dayWheel.addChangingListener(new TimeLineDayWheelChangedListener(this));
		dayWheel.addScrollingListener(new TimeLineDayWheelScrollListener(this));

	}

	// 初始化年
	public void fillYears() {
		yearItems.clear();
		// Inclusive of the current year, so a current year of 2015 gives 26 items and index 25 for
		// 2015.
		for (int i = 1990; i<= getYear(); i++) {
			yearItems.add(i + "");
		}
	}

	// 初始化月
	public void fillMonths(int months) {
		monthItems.clear();
		for (int i = 1; i <= months; i++) {
			monthItems.add(i + "");
		}
	}

	// 初始化日
	public void updateDayCount(int years, int months) {

		// By this rule 2016 and 2000 give 29 days for month 2 and 2015 gives 28.
		boolean leapYear = (years % 4 == 0 && years % 100 != 0) || years % 400 == 0;

		for (int theMonth = 1; theMonth <= 12; theMonth++) {
			// A months value outside 1 to 12 matches no case and leaves dayCount at its previous
			// value.
			switch (months) {
			case 1:
				dayCount = 31;
				break;

			case 3:
				dayCount = 31;
				break;

			case 5:
				dayCount = 31;
				break;
			case 7:
				dayCount = 31;
				break;
			case 8:
				dayCount = 31;
				break;
			case 10:
				dayCount = 31;
				break;
			case 12:
				dayCount = 31;
				break;

			case 2:
				if (leapYear) {
					dayCount = 29;
				} else {
					dayCount = 28;
				}
				break;

			case 4:
				dayCount = 30;
				break;
			case 6:
				dayCount = 30;
				break;
			case 9:
				dayCount = 30;
				break;
			case 11:
				dayCount = 30;
				break;
			}

		}

		// 当前年，月 设置为当前天数
		if (years == getYear() && months == getMonth()) {
			// Caps the current month at today, so the picker cannot go past the current date.
			dayCount = getDay();
		}
	}

	/**
	 * The timeline fragment is already added in onCreate, so the add branch is reached only by the
	 * map fragment on its first showing. Later switches just hide and show.
	 */
	public void switchFragment(Fragment from, Fragment to) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (!to.isAdded()) {
			transaction
					.hide(from)
					.add(R.id.photo_frame, to, "mapfragment")
					.commit(); // 隐藏当前的fragment，add下一个到Activity中
		} else {
			transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
		}
	}

	public int getYear() {
		return year;
	}

	public void fillDays(int days) {
		dayItems.clear();
		for (int i = 1; i <= days; i++) {
			dayItems.add(i + "");
		}
	}

	// 年变化：当前年只到当前月，月轮和日轮随之更新
	void updateMonths(int years) {
		// Called only for its side effect of setting monthLimit from the chosen year; the returned
		// index is not used.
		indexOfYear(years);
		fillMonths(monthLimit);
		// Keeps the old month position when possible. For example, index 10 (November) moving to
		// the current year with monthLimit 5 becomes 4 (May).
		int index = Math.min(monthWheel.getCurrentItem(), monthItems.size() - 1);
		monthAdapter = new BirthYearAdapter(this, monthItems, index,
				itemTextSizeNormal, itemTextSizeSelected);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(index);
		monthText = (String) monthItems.get(index);
		// Refills dayItems for the selected month, then rebuilds the day wheel from them.
		updateDays(Integer.parseInt(monthText));
		updateDayWheel(dayItems);
	}

	// 月变化：按所选年月重新计算天数
	void updateDays(int months) {
		// Reads yearText, so yearText must already hold the newly chosen year. A non-numeric value
		// makes parseInt throw.
		updateDayCount(Integer.parseInt(yearText), months);
		fillDays(dayCount);
	}

	void updateDayWheel(ArrayList days) {
		// Clamps the old day position to the new length. For example, index 30 (the 31st) moving
		// to February of 2015 gives 27 (the 28th).
		int index = Math.min(dayWheel.getCurrentItem(), days.size() - 1);
		dayAdapter = new BirthYearAdapter(this, days, index,
				itemTextSizeNormal, itemTextSizeSelected);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(index);
		dayText = (String) days.get(index);
	}

	public int getMonth() {
		return month;
	}

	// 年
	public int indexOfYear(int year) {

		// 如果不是当前年 ，则返回12个月
		if (year != getYear()) {
			monthLimit = 12;
		} else
		// 当前年，设置为当前月
		{
			monthLimit = getMonth();
		}
		int index = 0;
		for (int i = 1990; i <= getYear(); i++) {
			if (i == year) {
				return index;
			}
			index++;
		}
		return index;
	}

	public int getDay() {
		return day;
	}

	// 月
	public int indexOfMonth(int months) {

		int index = 0;
		updateDayCount(year, months);

		for (int i = 1; i < monthLimit; i++) {
			if (months == i) {
				return index;
			}
			index++;
		}
		return index;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timeline_tv:
			// 切换到时间轴
			timelineView.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.GONE);
			timeText.setVisibility(View.GONE);
			// The date picker applies only to the map tab, so leaving it closes any open popup.
			if (timePickPopup != null) {
				if (timePickPopup.isShowing()) {
					timePickPopup.dismiss();
				}
			}

			mapTab.setTextColor(Color.parseColor("#808080"));
			timelineTab.setTextColor(Color.parseColor("#1c8fd8"));
			switchFragment(mapFragment, timeLineFragment);
			break;
		case R.id.map_tv:
			timelineView.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);

			timeText.setVisibility(View.VISIBLE);
			mapTab.setTextColor(Color.parseColor("#1c8fd8"));
			timelineTab.setTextColor(Color.parseColor("#808080"));
			switchFragment(timeLineFragment, mapFragment);
			break;
		case R.id.ret:
			onBackPressed();
			break;
		case R.id.time_text:
			// Must run before the next two calls, because it is what creates timePickPopup.
			showTimePicker();
			timePickPopup.setAnimationStyle(R.style.popupwindow_animation);
			timePickPopup.showAtLocation(timePickContainer, Gravity.BOTTOM, 0,
					0);
			break;
		case R.id.btn_myinfo_sure:
			// 点击确定按钮
			timeText.setText(monthText + "-" + dayText);
			// Sent as an unpadded date, for example "2015-3-7".
			mapFragment.setDay(yearText + "-" + monthText + "-" + dayText);
			// Old markers are cleared first, so only the newly loaded day's items appear.
			mapFragment.clearMarkers();
			if ("xiangce".equals(mode)) {
				mapFragment.loadAlbumPhotos();
			} else {
				mapFragment.loadVideos();

			}
			timePickPopup.dismiss();

			break;

		case R.id.btn_myinfo_cancel:
			// 点击取消按钮
			timePickPopup.dismiss();
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		instance = this;
		setContentView(R.layout.activity_timeline);
		// mode is used for differentiating 视频 and 相册
		mode = getIntent().getType();

		// initDate must precede initViews, which puts monthText and dayText into the time text.
		initDate();
		initViews();
		timeLineFragment = new TimeLineFragment(mode);
		mapFragment = new MapFragment(mode);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Only the timeline fragment is added here, making it the starting tab. The map fragment
		// is added on first use through switchFragment.
		transaction.add(R.id.photo_frame, timeLineFragment, "timelinefragment");
		transaction.commit();
	}

}
