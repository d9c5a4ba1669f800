/*
 * A click handler that passes the cancel to the dialog's cancelListener or, when that field is
 * null, dismisses the dialog itself. A set callback must close the dialog on its own.
 */
package com.landario.chezaiyi.view;

import android.view.View;

/**
 * MyListDialog 的取消键：交给 cancelListener，没有时直接关闭对话框。
 */
class DialogCancelListener implements View.OnClickListener
{
	private final MyListDialog dialog;

	DialogCancelListener(MyListDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (dialog.cancelListener != null)
			dialog.cancelListener.onCancel();
		else
			dialog.dismiss();
	}
}
