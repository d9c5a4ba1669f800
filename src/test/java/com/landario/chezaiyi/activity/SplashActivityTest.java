/*
 * Drives the splash screen through Robolectric in both of its modes. On a first launch the guide
 * pager is shown, its dots follow the selected page, and the button on the last page starts
 * LoginActivity. Once the "user" preferences hold isfirst=false, the splash view is shown instead
 * and starts LoginActivity after three seconds or when skip is clicked.
 */
package com.landario.chezaiyi.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landario.chezaiyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstLaunchGuideDotsFollowThePageAndTheLastPageOpensLogin() {
		// No "isfirst" value has been written at this point, so setup() opens on the guide
		// container.
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_container).getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guid_page);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.guide_point_container);
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());
		// The first dot starts enabled, and the current state of its drawable is a white
		// GradientDrawable.
		assertEquals(Color.WHITE, ((GradientDrawable) ((ImageView) dots.getChildAt(0)).getDrawable().getCurrent())
				.getColor().getDefaultColor());

		// Jumping to index 2 without smooth scrolling and then idling the main looper lets the
		// page-change callback move the enabled state from dot 0 to dot 2.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dots.getChildAt(2).isEnabled());
		assertFalse(dots.getChildAt(0).isEnabled());
		// The pager can hold several page views at once, and each has its own guid_btn. Only the
		// last page shows that button, so the loop keeps the visible one.
		View button = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View candidate = pager.getChildAt(i).findViewById(R.id.guid_btn);
			if (candidate.getVisibility() == View.VISIBLE) {
				button = candidate;
			}
		}
		button.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterLaunchWithoutUserOpensLoginAfterThreeSecondsOrOnSkip() {
		// commit() writes synchronously, so the flag is already stored when setup() builds the
		// next activity.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putBoolean("isfirst", false).commit();
		SplashActivity waiting = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, waiting.findViewById(R.id.splash_container).getVisibility());
		// 2900 ms is just short of three seconds and the extra 200 ms passes it, which pins the
		// delay between the two.
		shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(waiting).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());

		// An activity that was left by a back press and destroyed before the delay ran out must
		// start nothing, even after three more seconds.
		ActivityController<SplashActivity> leaving = Robolectric.buildActivity(SplashActivity.class).setup();
		leaving.get().onBackPressed();
		leaving.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNull(shadowOf(leaving.get()).getNextStartedActivity());

		SplashActivity skipping = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Skip starts LoginActivity at once and also finishes the splash screen.
		skipping.findViewById(R.id.splash_skip).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(skipping).getNextStartedActivity().getComponent().getClassName());
		assertTrue(skipping.isFinishing());
	}
}
