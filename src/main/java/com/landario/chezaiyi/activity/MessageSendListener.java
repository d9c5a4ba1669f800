/*
 * EMCallBack for PhotoCallActivity command sends. Success only logs, while failure logs the code
 * and message and then updates the screen.
 */
package com.landario.chezaiyi.activity;

import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.landario.chezaiyi.R;

/**
 * Send result of PhotoCallActivity's picture commands. The progress dialog waits for the photo the
 * device sends back; when the command could not be sent none comes, so the dialog is closed and a
 * network error shown.
 */
class MessageSendListener implements EMCallBack {

	final PhotoCallActivity activity;

	MessageSendListener(PhotoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		Log.i("PhotoCallActivity", "command sent");
	}

	@Override
	public void onError(int code, String message) {
		Log.e("PhotoCallActivity", "command not sent: " + code + " " + message);
		// The dialog and the toast touch the UI, so they are posted with runOnUiThread, which runs
		// them at once if the caller is already on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.progressDialog.dismiss();
				Toast.makeText(activity, activity.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
