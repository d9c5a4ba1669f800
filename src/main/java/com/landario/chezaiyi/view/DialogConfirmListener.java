/*
 * A click handler that passes confirmation to the dialog's dismissListener or, when that field is
 * null, dismisses the dialog itself. A set callback must close the dialog on its own.
 */
package com.landario.chezaiyi.view;

import android.view.View;

/**
 * MyListDialog 的确定键：交给 dismissListener，没有时直接关闭对话框。
 */
class DialogConfirmListener implements View.OnClickListener
{
	private final MyListDialog dialog;

	DialogConfirmListener(MyListDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (dialog.dismissListener != null)
			dialog.dismissListener.onDismiss();
		else
			dialog.dismiss();
	}
}
