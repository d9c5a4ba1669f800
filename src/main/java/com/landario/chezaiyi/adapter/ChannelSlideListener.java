/*
 * Keeps track of one swiped-open row per ChannelAdapter: any state change on a different SlideView
 * closes the recorded one, and only state 2 records the view that changed as the new open row.
 */
package com.landario.chezaiyi.adapter;

import android.view.View;

import com.landario.chezaiyi.view.SlideListener;
import com.landario.chezaiyi.view.SlideView;

class ChannelSlideListener implements SlideListener{
	
	final ChannelAdapter adapter;

	ChannelSlideListener(ChannelAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSlideStateChanged(View v, int state) {
		if (adapter.openedSlide != null
				&& adapter.openedSlide != v) {

			adapter.openedSlide.closeMenu();

		}
		if (state == 2) {// 记录当前滑开的项

			adapter.openedSlide = (SlideView) v;

		}
	}

}
