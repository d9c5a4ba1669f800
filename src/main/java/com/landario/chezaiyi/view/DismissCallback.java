/*
 * Called by DialogConfirmListener and ListItemClickListener in place of dismissing MyListDialog
 * when set.
 */
package com.landario.chezaiyi.view;

/**
 * MyListDialog 的确定回调。
 */
public interface DismissCallback
{
	void onDismiss();
}
