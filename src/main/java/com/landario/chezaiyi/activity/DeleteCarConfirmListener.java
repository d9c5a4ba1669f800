package com.landario.chezaiyi.activity;

import android.view.View;

import com.landario.chezaiyi.view.ThemedDialog;

class DeleteCarConfirmListener implements View.OnClickListener {
	final CarManage carManage;
	private final ThemedDialog dialog;

	DeleteCarConfirmListener(CarManage carManage, ThemedDialog dialog) {
		this.carManage = carManage;
		this.dialog = dialog;
	}

	/**
	 * deleteCar runs first, so the dialog stays up until that call returns.
	 */
	public void onClick(View targetView) {
		carManage.deleteCar();
		dialog.dismiss();
	}
}
