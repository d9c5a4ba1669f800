// Stand-in for the EaseMob IM SDK: a body carrying a file (local copy and the relay's URL).
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {
	String localUrl;
	String remoteUrl;
	EMCallBack downloadCallback;

	public String getLocalUrl() {
		return localUrl;
	}

	/** Told when the file of a received message has been fetched. */
	public void setDownloadCallback(EMCallBack callback) {
		downloadCallback = callback;
	}
}
