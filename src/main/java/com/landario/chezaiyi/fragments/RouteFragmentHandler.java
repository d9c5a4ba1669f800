/*
 * Dismisses RouteFragment's navingDialog on a message whose what is 1; other messages, or a null
 * dialog, are ignored.
 */
package com.landario.chezaiyi.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: RouteFragmentHandler
 * @Description: 收到消息后关闭导航对话框的处理器
 * 
 */
class RouteFragmentHandler extends Handler {

	final RouteFragment fragment;

	RouteFragmentHandler(RouteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (fragment.navingDialog != null)
				fragment.navingDialog.dismiss();
		}
	}
}
