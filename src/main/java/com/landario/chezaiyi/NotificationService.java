/*
 * Service that, on creation, installs MessageNotifyListener as the chat notification text provider
 * and NotificationClickListener as the notification click handler in the chat SDK's options.
 */
package com.landario.chezaiyi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/*
 * 环信通知服务
 */
public class NotificationService extends Service {
	private final String tag="NotificationService";
	String huanxinId=null;
	String groupId;
	String apnsExt;
	String pushTitle;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Runs once per service creation; startService calls while the service is alive do not
		// repeat it.
		configureOptions();
		super.onCreate();
	}

	
	/**
	 * 通知设置
	 */
	private void configureOptions(){
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
       
        //设置notification消息
        options.setNotifyText(new MessageNotifyListener(NotificationService.this));
        
        //设置notification的点击监听
       options.setOnNotificationClickListener(new NotificationClickListener(NotificationService.this));

}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
