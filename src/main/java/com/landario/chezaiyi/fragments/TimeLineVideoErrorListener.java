/*
 * Handles a failed Volley request for TimeLineFragment's video timeline. The refresh flag given at
 * construction chooses between ending refresh and ending load-more on fragment.refreshLayout, and
 * a short network error toast follows.
 */
package com.landario.chezaiyi.fragments;
import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

class TimeLineVideoErrorListener implements Response.ErrorListener {

	private final boolean refresh;

	final TimeLineFragment fragment;

	TimeLineVideoErrorListener(TimeLineFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	/**
	 * Ends the refresh or load-more as failed and shows the network error toast (unless the
	 * fragment has left its activity); the timeline lists stay unchanged.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		if (refresh) {
			fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		} else {
			fragment.refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
		}
		// The toast is skipped when the fragment is detached, since it needs the activity as its
		// Context.
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),
					fragment.getActivity().getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}
}
