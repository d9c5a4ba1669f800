package com.landario.chezaiyi.fragments;
import com.android.volley.Response;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

/**
 * @ClassName: AnFangErrorListener
 * @Description: 安防加载数据的错误响应
 * 
 */
class AnFangErrorListener implements Response.ErrorListener {

	private final boolean refresh;
	private final PullToRefreshLayout layout;
	final AnFangFragment fragment;

	AnFangErrorListener(AnFangFragment fragment, boolean refresh, PullToRefreshLayout layout) {
		this.fragment = fragment;
		this.refresh = refresh;
		this.layout = layout;
	}

	/**
	 * The fragment's lists are left unchanged; the refresh or load-more ends as failed, and a
	 * failed load-more gives back the page it raised.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		if (refresh) {
			layout.refreshFinish(PullToRefreshLayout.FAIL);
		} else {
			fragment.page--;
			layout.loadMoreFinish(PullToRefreshLayout.FAIL);
		}
	}
}
