/*
 * Runs on the UI thread after a voice download succeeds: hides the row's progress bar, then
 * refreshes the adapter so every visible row is bound again.
 */
package com.landario.chezaiyi.adapter;

import android.view.View;

class ProgressHideTask implements Runnable {

	@Override
	public void run() {
		
		holder.progressBar.setVisibility(View.INVISIBLE);
		callback.adapter.notifyDataSetChanged();
		
		
		
	}

	ProgressHideTask(DownloadCallback callback,MessageViewHolder holder) {
		this.callback = callback;
		this.holder = holder;
		
	}
	
	final DownloadCallback  callback;
	private final MessageViewHolder holder;
}
