/*
 * The two queries the layout checks before starting a pull down or a pull up.
 */
package com.landario.chezaiyi.view.pulltorefresh;

/**
 * PullToRefreshLayout 的内容视图：到顶时可下拉，到底时可上拉。
 */
public interface PullableView
{
	boolean canPullDown();

	boolean canPullUp();
}
