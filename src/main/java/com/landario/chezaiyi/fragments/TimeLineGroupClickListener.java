/*
 * Consumes every group click on the timeline's ExpandableListView by returning true, so the list
 * never runs its default expand or collapse for a tapped group.
 */
package com.landario.chezaiyi.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

/**
 * @ClassName: TimeLineGroupClickListener
 * @Description: 时间轴列表的组列点击锁定监听器
 * 
 */
class TimeLineGroupClickListener implements OnGroupClickListener {

	final TimeLineFragment fragment;

	TimeLineGroupClickListener(TimeLineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

}
