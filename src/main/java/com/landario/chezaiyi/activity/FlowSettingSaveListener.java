/*
 * Stores the seek bar's current progress as the flowwarn integer through the activity's
 * preferences editor, then closes the dialog.
 */
package com.landario.chezaiyi.activity;

import android.view.View;
import android.widget.SeekBar;

import com.landario.chezaiyi.view.ThemedDialog;

class FlowSettingSaveListener implements View.OnClickListener {
	final FlowSettingActivity activity;
	private final SeekBar seekBar;
	private final ThemedDialog dialog;

	FlowSettingSaveListener(FlowSettingActivity activity, SeekBar seekBar,
			ThemedDialog dialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		activity.editor.putInt("flowwarn", seekBar.getProgress());
		// commit writes synchronously, so the value is stored before the dialog closes.
		activity.editor.commit();
		this.dialog.dismiss();
	}
}
