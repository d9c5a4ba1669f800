/*
 * Service that logs in to the chat server with the account and password passed as intent extras,
 * reporting the outcome to LoginCallback.
 */
package com.landario.chezaiyi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.easemob.chat.EMChatManager;
import com.landario.chezaiyi.util.CommonUtils;

public class LoginService extends Service {
	private String account;
	private String password;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
			account=intent.getStringExtra("account");
			password=intent.getStringExtra("passWord");
			// Login runs only when both extras pass CommonUtils.isNotEmpty; the keys must match
			// those MainActivity.startLoginService puts.
			if(CommonUtils.isNotEmpty(account)&&CommonUtils.isNotEmpty(password)){
				login();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void login(){
		EMChatManager.getInstance().login(account, password,new LoginCallback(LoginService.this));
	}
}
