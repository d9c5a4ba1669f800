/*
 * Launches CityListActivity with no extras and checks that the letter bar inflates as a
 * MyLetterListView and that the city list is shown.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.view.MyLetterListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

	@Test
	public void launchShowsTheCityPickerWithItsLetterBar() {
		CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.city_LetterListView) instanceof MyLetterListView);
		assertTrue(activity.findViewById(R.id.city_activity_list).isShown());
	}
}
