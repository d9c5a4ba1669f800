package com.landario.chezaiyi.activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

/**
 * Ends the refresh or load-more of the share-park screen as failed and tells the user; a failed
 * load-more gives back the page it raised.
 */
class ShareParkErrorListener implements Response.ErrorListener {
    final ShareParkActivity activity;

    private final boolean refresh;
    private final PullToRefreshLayout layout;

    ShareParkErrorListener(ShareParkActivity shareParkActivity, boolean refresh, PullToRefreshLayout layout) {
        activity = shareParkActivity;
        this.refresh = refresh;
        this.layout = layout;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (refresh) {
            layout.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            activity.page--;
            layout.loadMoreFinish(PullToRefreshLayout.FAIL);
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
}
