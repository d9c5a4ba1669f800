/*
 * A list that tells the pull layout whether it rests at its top or bottom edge. The static checks
 * are package-visible so the expandable list can share them.
 */
package com.landario.chezaiyi.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView。空列表两头都可以拉。
 */
public class PullableListView extends ListView implements PullableView
{
	public PullableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean canPullDown()
	{
		return atTop(this);
	}

	@Override
	public boolean canPullUp()
	{
		return atBottom(this);
	}

	/** The list shows its first row from the top, or is empty. */
	static boolean atTop(AbsListView list)
	{
		if (list.getCount() == 0)
			return true;
		// Only adapter position 0 shown in full counts: a first row scrolled partly off the top
		// has a negative top, and a missing child (not yet laid out) counts as not at the top.
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	/** The list shows its last row to the bottom, or is empty. */
	static boolean atBottom(AbsListView list)
	{
		if (list.getCount() == 0)
			return true;
		// Children are indexed from the first visible position, so this picks the last visible
		// child; it must be the final adapter item and end within the measured height.
		View last = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
		return list.getLastVisiblePosition() == list.getCount() - 1 && last != null
				&& last.getBottom() <= list.getMeasuredHeight();
	}
}
