/*
 * Expandable list content for the pull layout. Both checks reuse the static helpers in
 * PullableListView, so both list types follow the same top and bottom rules.
 */
package com.landario.chezaiyi.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新、上拉加载的 ExpandableListView（相册时间线）。空列表两头都可以拉。
 */
public class PullableExpandableListView extends ExpandableListView implements PullableView
{
	public PullableExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean canPullDown()
	{
		return PullableListView.atTop(this);
	}

	@Override
	public boolean canPullUp()
	{
		return PullableListView.atBottom(this);
	}
}
