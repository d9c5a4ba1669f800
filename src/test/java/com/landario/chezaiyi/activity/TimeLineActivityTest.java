/*
 * Checks the date wheels in TimeLineActivity's time popup. The year list runs from 1990 to the
 * current year, and the length of the day list follows the chosen year and month. The popup is
 * opened twice first, so the counts also show that reopening does not add a second year list.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.PopupWindow;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.TestEnv;
import com.landario.chezaiyi.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeLineActivityTest {

	@Test
	public void dayWheelFollowsYearAndMonthAndReopeningKeepsOneYearList() throws Exception {
		TestEnv.server();
		android.app.Application app = RuntimeEnvironment.getApplication();
		TestEnv.car(app, TestEnv.user(app));
		TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class,
				new Intent().setType("xiangce")).setup().get();
		activity.findViewById(R.id.map_tv).performClick();
		activity.findViewById(R.id.time_text).performClick();
		activity.findViewById(R.id.time_text).performClick();
		// The current year minus 1989 gives one item per year from 1990, so index 10 is 2000,
		// index 25 is 2015 and index 26 is 2016.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1989, activity.yearAdapter.getItemsCount());
		// While the current year and month are selected, the day list stops at today.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), activity.dayItems.size());

		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		WheelView years = (WheelView) popup.getContentView().findViewById(R.id.wv_birth_year);
		WheelView months = (WheelView) popup.getContentView().findViewById(R.id.wv_birth_month);
		assertEquals(activity.yearAdapter.getItemsCount() - 1, years.getCurrentItem());
		// Index 26 (2016) with month index 1 (February) is a leap February with 29 days; index 25
		// (2015) drops it to 28.
		years.setCurrentItem(26);
		months.setCurrentItem(1);
		assertEquals(29, activity.dayItems.size());
		years.setCurrentItem(25);
		assertEquals(28, activity.dayItems.size());
		((WheelView) popup.getContentView().findViewById(R.id.wv_birth_day)).setCurrentItem(27);
		// Day index 27 is the 28th. Switching to April (index 3, 30 days) keeps that day, because
		// 28 still fits.
		months.setCurrentItem(3);
		assertEquals(30, activity.dayItems.size());
		assertEquals("28", activity.dayText);
		years.setCurrentItem(10);
		assertEquals("2000", activity.yearText);
		// 2000 is a past year, so all 12 months are offered, and its February has 29 days because
		// 2000 is divisible by 400.
		assertEquals(12, activity.monthAdapter.getItemsCount());
		months.setCurrentItem(1);
		assertEquals(29, activity.dayItems.size());
	}
}
