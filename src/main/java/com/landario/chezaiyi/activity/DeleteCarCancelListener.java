/*
 * Tied to one ThemedDialog at construction; the CarManage reference is stored but never read, and
 * the clicked view is ignored.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

import com.landario.chezaiyi.view.ThemedDialog;

/**
 * Closes the given dialog when clicked and does nothing else.
 */
class DeleteCarCancelListener implements View.OnClickListener {
	final CarManage carManage;
	private final ThemedDialog dialog;

	DeleteCarCancelListener(CarManage carManage, ThemedDialog dialog) {
		this.carManage = carManage;
		this.dialog = dialog;
	}

	public void onClick(View targetView) {
		dialog.dismiss();
	}
}
