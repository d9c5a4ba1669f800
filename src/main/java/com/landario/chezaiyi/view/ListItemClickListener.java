/*
 * Every item acts the same: position and id are ignored, so dismissListener is not told which item
 * was chosen. When no listener is set, the dialog just closes.
 */
package com.landario.chezaiyi.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * MyListDialog 的列表项点击：选中一项即确定，同确定键。
 */
class ListItemClickListener implements AdapterView.OnItemClickListener
{
	private final MyListDialog dialog;

	ListItemClickListener(MyListDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (dialog.dismissListener != null)
			dialog.dismissListener.onDismiss();
		else
			dialog.dismiss();
	}
}
