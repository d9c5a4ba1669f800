/*
 * One method, which DialogCancelListener calls instead of closing MyListDialog when a callback is
 * set.
 */
package com.landario.chezaiyi.view;

/**
 * MyListDialog 的取消回调。
 */
public interface CancelCallback
{
	void onCancel();
}
