/*
 * Dialog confirm listener that empties the stored chat of the current channel.
 */
package com.landario.chezaiyi.activity;

import android.content.DialogInterface;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.constants.AppConstants;

/**
 * 清空当前频道的弹出框的确认按钮的点击事件监听器
 */
class ChannelInfoClearChatClickListener implements
		DialogInterface.OnClickListener {
	final ChannleInfoActivity activity;

	ChannelInfoClearChatClickListener(ChannleInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clears the stored conversation of the channel kept in AppConstants.lastGroupId.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id comes from the global AppConstants.lastGroupId, not from the activity, so it must
		// already hold this channel's id when the button is pressed.
		EMChatManager.getInstance().clearConversation(
				AppConstants.lastGroupId);
	}
}
