// Stand-in for the EaseMob IM SDK: gives the activity intent a new-message notification opens.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
	Intent onNotificationClick(EMMessage message);
}
