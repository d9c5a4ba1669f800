// Stand-in for the EaseMob IM SDK: the SDK's entry; init hands it the application's Context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		EMChatManager.getInstance().context = context.getApplicationContext();
	}

	/** The app's screens are ready. Broadcasts are never held back here, so nothing waits on it. */
	public void setAppInited() {
	}
}
