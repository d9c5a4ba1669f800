/*
 * Dialog confirm listener that hands leaving the current group chat to
 * ChannleInfoActivity.exitGroup; the dialog and button index are not used.
 */
package com.landario.chezaiyi.activity;

import android.content.DialogInterface;

/**
 * 推出当前群聊的弹出框的确认按钮的点击事件监听器 
 */
class ChannelInfoConfirmClickListener implements
		DialogInterface.OnClickListener {
	final ChannleInfoActivity activity;

	ChannelInfoConfirmClickListener(ChannleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitGroup();
	}
}
