// Stand-in for the EaseMob IM SDK: an image file.
package com.easemob.chat;

public class ImageMessageBody extends FileMessageBody {
	/**
	 * Package-private here, unlike the SDK, whose ImageMessageBody has a public constructor taking
	 * a File.
	 */
	ImageMessageBody(String localUrl, String remoteUrl) {
		this.localUrl = localUrl;
		this.remoteUrl = remoteUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}
}
