package com.landario.chezaiyi.activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

/**
 * Ends the refresh or load-more of the comments as failed and tells the user; a failed
 * load-more gives back the page it raised.
 */
class ShareParkDetailErrorListener implements Response.ErrorListener {
    final ShareParkDetailActivity activity;

    private final boolean refresh;

    ShareParkDetailErrorListener(ShareParkDetailActivity shareParkDetailActivity, boolean refresh) {
        activity = shareParkDetailActivity;
        this.refresh = refresh;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (refresh) {
            activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            activity.page--;
            activity.refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
}
