/*
 * Confirm handler for a ThemedDialog that leads to CarManage.unbindTach; the dialog is fixed at
 * construction, and the clicked view is ignored.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

import com.landario.chezaiyi.view.ThemedDialog;

class UnbindConfirmListener implements View.OnClickListener {

	final CarManage carManage;
	private final ThemedDialog dialog;

	UnbindConfirmListener(CarManage carManage, ThemedDialog dialog) {
		this.carManage = carManage;
		this.dialog = dialog;
	}

	/**
	 * Closes the dialog before calling unbindTach, so it is gone whatever that call does.
	 */
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		carManage.unbindTach();
	}

}
