/*
 * Dismisses the given ThemedDialog on click and does nothing else; the stored CarManage is not
 * read by this class.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

import com.landario.chezaiyi.view.ThemedDialog;

class HideDialogListener implements View.OnClickListener {
	final CarManage carManage;
	private final ThemedDialog dialog;

	HideDialogListener(CarManage carManage, ThemedDialog dialog) {
		this.carManage = carManage;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View targetView) {
		dialog.dismiss();
	}
}
