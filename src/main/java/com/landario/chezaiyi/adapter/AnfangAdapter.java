/*
 * Serves the given list's Fragment objects as ViewPager pages, one page per element in list order.
 */
package com.landario.chezaiyi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class AnfangAdapter extends FragmentPagerAdapter{
	List items;
	public AnfangAdapter(FragmentManager fm,List items) {
		super(fm);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each element must be a Fragment, or the cast throws.
		return (Fragment)items.get(position);
	}

}
