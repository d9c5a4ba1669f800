/*
 * Click listener for the flow-setting dialog's cancel control; it only dismisses the dialog, so
 * the stored flowwarn value stays unchanged.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

import com.landario.chezaiyi.view.ThemedDialog;

class FlowSettingDismissListener implements View.OnClickListener {
	final FlowSettingActivity activity;
	private final ThemedDialog dialog;

	FlowSettingDismissListener(FlowSettingActivity activity,
			ThemedDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
