/*
 * Receives the download outcome of an incoming voice message and posts UI work through the
 * adapter's activity: success hides the progress bar and refreshes the list, error only hides the
 * bar. Progress updates are ignored.
 */
package com.landario.chezaiyi.adapter;

import com.easemob.EMCallBack;

class DownloadCallback implements EMCallBack {

	
	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new ProgressHideTask(this,holder));
	}

	@Override
	public void onError(int error, String msg) {
		
		adapter.activity.runOnUiThread(new ErrorProgressHideTask(this,holder));
	}

	@Override
	public void onProgress(int progress, String status) {

	}
	
	DownloadCallback(MessageAdapter adapter,MessageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	final MessageAdapter adapter;
	private final MessageViewHolder holder;
}
