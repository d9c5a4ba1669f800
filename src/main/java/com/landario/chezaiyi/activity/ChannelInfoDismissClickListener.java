/*
 * Cancel-button listener for the clear-channel dialog; its onClick is empty, so cancelling leaves
 * the conversation untouched.
 */
package com.landario.chezaiyi.activity;

import android.content.DialogInterface;

/**
 * 清空当前频道的弹出框的取消按钮的点击事件监听器 
 */
class ChannelInfoDismissClickListener implements
		DialogInterface.OnClickListener {
	final ChannleInfoActivity activity;

	ChannelInfoDismissClickListener(ChannleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
