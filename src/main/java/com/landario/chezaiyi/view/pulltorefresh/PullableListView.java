package com.landario.chezaiyi.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
		if (getCount() == 0)
			return true;
		View first = getChildAt(0);
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
	}

	@Override
	public boolean canPullUp()
	{
		if (getCount() == 0)
			return true;
		View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getMeasuredHeight();
	}
}
