/*
 * Click listener that only dismisses the ThemedDialog it was built with; the stored CarManage is
 * not used here.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

import com.landario.chezaiyi.view.ThemedDialog;

class CancelDialogListener implements View.OnClickListener {

	final CarManage carManage;
	private final ThemedDialog dialog;

	CancelDialogListener(CarManage carManage, ThemedDialog dialog) {
		this.carManage = carManage;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
