/*
 * Drags a WheelView over the ten items of a BirthYearAdapter. It checks the order of change and
 * scroll reports through what the changing and scrolling listeners add to events. It also checks
 * that the wheel stops at its first and last items. Idling the main looper lets the scroll
 * animation run to its end.
 */
package com.landario.chezaiyi.wheelview;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.landario.chezaiyi.adapter.BirthYearAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	/**
	 * Holds from>to for each change and start or end for scrolling, in the order the listeners
	 * were called.
	 */
	private final List<String> events = new ArrayList<String>();

	private void touch(WheelView wheel, long t, int action, float y) {
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void touchTurnsTheWheelWithinItsEndsAndTellsTheListeners() {
		Activity context = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			items.add("" + i);
		}
		WheelView wheel = new WheelView(context, null);
		wheel.setViewAdapter(new BirthYearAdapter(context, items, 0, 14, 18));
		context.setContentView(wheel);
		wheel.addChangingListener((w, from, to) -> events.add(from + ">" + to));
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("start");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("end");
			}
		});
		// Setting 3 reports 0>3. Setting 10 is past the last index, 9, and reports nothing, as the
		// expected list shows.
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(10);
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// One item is taken as a fifth of the measured height.
		float item = wheel.getMeasuredHeight() / 5f;

		long t = SystemClock.uptimeMillis();
		touch(wheel, t, MotionEvent.ACTION_DOWN, 300);
		touch(wheel, t + 500, MotionEvent.ACTION_MOVE, 300 + item * 1.2f);
		touch(wheel, t + 1000, MotionEvent.ACTION_MOVE, 300 + item * 5.4f);
		touch(wheel, t + 2000, MotionEvent.ACTION_UP, 300 + item * 5.4f);
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		// From item 3, moving 1.2 items down gives 3>2. Moving 5.4 would go past item 0, so the
		// wheel reports 2>0 and stays at the first item.
		assertEquals(Arrays.asList("0>3", "start", "3>2", "2>0", "end"), events);

		events.clear();
		t = SystemClock.uptimeMillis();
		touch(wheel, t, MotionEvent.ACTION_DOWN, 300);
		touch(wheel, t + 10, MotionEvent.ACTION_MOVE, 300 - item);
		touch(wheel, t + 20, MotionEvent.ACTION_MOVE, 300 - 2 * item);
		touch(wheel, t + 30, MotionEvent.ACTION_UP, 300 - 2 * item);
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		// Moving two items up in 30 ms flings the wheel to item 9, the last. A start only at index
		// 0 means the drag and fling make one scroll.
		assertEquals(9, wheel.getCurrentItem());
		assertEquals("end", events.get(events.size() - 1));
		assertEquals(0, events.lastIndexOf("start"));
	}
}
