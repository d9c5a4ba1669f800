/*
 * Click listener whose only action is to dismiss its ThemedDialog, the same body as
 * CancelDialogListener and HideDialogListener.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

import com.landario.chezaiyi.view.ThemedDialog;

class CloseDialogListener implements View.OnClickListener {

	final CarManage carManage;
	private final ThemedDialog dialog;

	CloseDialogListener(CarManage carManage, ThemedDialog dialog) {
		this.carManage = carManage;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
