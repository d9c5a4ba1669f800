package com.landario.chezaiyi.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

/**
 * @ClassName: TimeLineLoadFailHandler
 * @Description: 时间轴刷新网络异常处理器
 * 
 */
class TimeLineLoadFailHandler extends Handler {

	private final PullToRefreshLayout layout;

	final TimeLineFragment fragment;

	TimeLineLoadFailHandler(final TimeLineFragment fragment,
			PullToRefreshLayout layout) {
		this.fragment = fragment;
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message, whatever its what value, ends the refresh as failed and shows the network
		// error toast, unless the fragment has left its activity in the meantime.
		layout.refreshFinish(PullToRefreshLayout.FAIL);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),
					fragment.getActivity().getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

}
