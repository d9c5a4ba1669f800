/*
 * Runs on the UI thread after a failed voice download and hides the row's progress bar without
 * refreshing the adapter.
 */
package com.landario.chezaiyi.adapter;

import android.view.View;

class ErrorProgressHideTask implements Runnable {

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.INVISIBLE);
	}
	
	ErrorProgressHideTask(DownloadCallback callback,MessageViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
	}
	
	final DownloadCallback  callback;
	
	private final MessageViewHolder holder;
}
