/*
 * Cancel-button listener for the leave-group dialog; its empty onClick leaves group membership as
 * it was.
 */
package com.landario.chezaiyi.activity;

import android.content.DialogInterface;

/**
 * 推出当前群聊的弹出框的取消按钮的点击事件监听器 
 */
class ChannelInfoNoOpClickListener implements DialogInterface.OnClickListener {
	final ChannleInfoActivity activity;

	ChannelInfoNoOpClickListener(ChannleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
