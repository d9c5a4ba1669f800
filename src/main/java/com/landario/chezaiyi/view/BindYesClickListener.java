package com.landario.chezaiyi.view;

import android.content.Intent;
import android.view.View;

import com.landario.chezaiyi.activity.BindChezaiyi;

/**点击立即绑定事件*/
class BindYesClickListener implements android.view.View.OnClickListener {
	final BindTachDialog dialog;

	BindYesClickListener(final BindTachDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(dialog.context, BindChezaiyi.class);
		// Starts the activity from the context the dialog was built with, then dismisses.
		dialog.context.startActivity(intent);
		dialog.dismiss();
	}
}
