package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

class InterPhoneErrorListener implements com.android.volley.Response.ErrorListener {
	final InterPhoneActivity activity;

	private final boolean refresh;
	private final PullToRefreshLayout layout;

	InterPhoneErrorListener(InterPhoneActivity activity, boolean refresh, PullToRefreshLayout layout) {
		this.activity = activity;
		this.refresh = refresh;
		this.layout = layout;
	}

	/**
	 * The channel list keeps its previous content; a pull-to-refresh ends as failed, and the user
	 * is told.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		if (refresh) {
			layout.refreshFinish(PullToRefreshLayout.FAIL);
		}
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
}
