/*
 * Reports the end of a send from the chat manager back to MessageAdapter; success and error both
 * go to showSendResult, which reads the message's own status to decide what to show. Progress
 * updates are ignored.
 */
package com.landario.chezaiyi.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class SendCallback implements EMCallBack {
	final MessageAdapter adapter;
	@Override
	public void onSuccess() {
		adapter.showSendResult(message,holder);
		
	}

	@Override
	public void onError(int error, String msg) {
		adapter.showSendResult(message,holder);
	}
	
	private final EMMessage message;
	
	private final MessageViewHolder holder;

	@Override
	public void onProgress(int progress, String status) {

	}
	
	SendCallback(MessageAdapter adapter,EMMessage message,MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}
}
