package com.landario.chezaiyi.activity;

import android.view.View;

import com.landario.chezaiyi.view.ThemedDialog;

class DismissAndRefreshListener implements View.OnClickListener {

	final CarManage carManage;
	private final ThemedDialog dialog;

	DismissAndRefreshListener(CarManage carManage, ThemedDialog dialog) {
		this.carManage = carManage;
		this.dialog = dialog;
	}

	/**
	 * Closes the dialog before calling unbindTach, so it is gone whatever that call does.
	 */
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		carManage.unbindTach();
	}

}
