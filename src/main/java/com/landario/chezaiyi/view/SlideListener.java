/*
 * A single callback that receives the sliding view and its new integer state code.
 */
package com.landario.chezaiyi.view;

import android.view.View;

/**
 * SlideView 的滑动状态回调，state: 0 关闭, 1 开始滑动, 2 展开。
 */
public interface SlideListener
{
	void onSlideStateChanged(View view, int state);
}
