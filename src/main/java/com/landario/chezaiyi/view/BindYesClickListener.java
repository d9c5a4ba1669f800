/*
 * Opens the BindChezaiyi activity for the current car, then closes the dialog that was tapped.
 */
package com.landario.chezaiyi.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.landario.chezaiyi.activity.BindChezaiyi;
import com.landario.chezaiyi.constants.AppConstants;

/**点击立即绑定事件*/
class BindYesClickListener implements android.view.View.OnClickListener {
	final BindTachDialog dialog;

	BindYesClickListener(final BindTachDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The extra uses AppConstants.currentCarFile, and only when that is null falls back to the
		// selectcarid entry of the private "user" preferences, which may itself be null.
		Intent intent = new Intent(dialog.context, BindChezaiyi.class);
		// BindChezaiyi binds the car whose prefs file is named in "filename": the current car.
		intent.putExtra("filename", AppConstants.currentCarFile != null ? AppConstants.currentCarFile
				: dialog.context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("selectcarid", null));
		dialog.context.startActivity(intent);
		// Dismissed after startActivity, so the dialog is already gone when the user comes back.
		dialog.dismiss();
	}
}
