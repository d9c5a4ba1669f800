/*
 * Android service that, once started, posts message 1 to a HeartBeatHandler. When destroyed, it
 * sends a close command as a text chat message to the chat user id given at start.
 */
package com.landario.chezaiyi;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.landario.chezaiyi.util.CommonUtils;

public class HeartBeatService extends Service{
	/**
	 * HeartBeatHandler is given this service; onStartCommand posts message 1 to it, and onDestroy
	 * removes any still pending.
	 */
	private	Handler handler=new HeartBeatHandler(HeartBeatService.this);
	private	String huanxinId;
	String groupId;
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
	
		handler.removeMessages(1);
		//发送关闭对讲指令
		sendCommand("CLOSE_INTERPHONE_COMMAND");
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	// A null intent leaves the ids from the previous start in place, or null on a fresh
    	// instance.
    	if(intent!=null){
    		groupId=intent.getStringExtra("groupid");
    		huanxinId=intent.getStringExtra("huanxin");
    	}
		handler.sendEmptyMessage(1);
    	return super.onStartCommand(intent, flags, startId);
	}
	
	final    void sendCommand(String command){
  		// With no chat id, nothing is sent, the close command included.
  		if(CommonUtils.isNotEmpty(huanxinId)){
  			EMConversation conversation = EMChatManager.getInstance().getConversation(huanxinId);
  			EMMessage message = EMMessage.createSendMessage(Type.TXT);
  			TextMessageBody text=new TextMessageBody(command);
  			message.addBody(text);
  			message.setReceipt(huanxinId);
  			// The message is added to the local conversation before it is sent;
  			// CommandSendCallback receives the send outcome.
  			conversation.addMessage(message);
    	   	EMChatManager.getInstance().sendMessage(message, new CommandSendCallback(HeartBeatService.this));
  		}
  	   	
	}
	
	
}
