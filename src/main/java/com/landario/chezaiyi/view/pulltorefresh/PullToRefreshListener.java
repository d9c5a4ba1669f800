/*
 * Release callbacks from the layout. Each one receives the layout, so the implementer can call its
 * matching finish method, and both run on the UI thread from touch dispatch.
 */
package com.landario.chezaiyi.view.pulltorefresh;

/**
 * 下拉松开后调用 onRefresh，上拉松开后调用 onLoadMore；处理完后调用 refreshFinish / loadMoreFinish。
 */
public interface PullToRefreshListener
{
	void onRefresh(PullToRefreshLayout pullToRefreshLayout);

	void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
