/*
 * Receives the wheel with its previous and new item indices, and is called only when the index
 * really changes.
 */
package com.landario.chezaiyi.wheelview;

/**
 * 滚轮当前项改变时调用。
 */
public interface OnWheelChangedListener
{
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
