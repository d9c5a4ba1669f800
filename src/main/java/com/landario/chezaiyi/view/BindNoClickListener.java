/*
 * Closes the bind dialog when its cancel button is tapped, and does nothing else.
 */
package com.landario.chezaiyi.view;

import android.view.View;

/**点击取消对话框事件*/
class BindNoClickListener implements android.view.View.OnClickListener {
	final BindTachDialog dialog;

	BindNoClickListener(final BindTachDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
