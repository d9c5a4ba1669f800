/*
 * Receives a broadcast that names a chat message by id and sender, looks the message up and acts
 * on it. Text messages from the device's chat id (FileUtils.getTachHuanxinId) are checked for
 * SHORTVIDEO_, USED_TRAFFIC and NETWORK_TYPE markers. SHORTVIDEO_ starts UpLoadService with the
 * video id, while the other two store a number in the preferences file named by the "selectcarid"
 * setting. Image messages pass their remote URL to PhotoCallActivity's handler when that activity
 * exists.
 */
package com.landario.chezaiyi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.landario.chezaiyi.activity.PhotoCallActivity;
import com.landario.chezaiyi.util.FileUtils;

/*
 * 广播接收器
 */
public class MessageBroadCasetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 消息id
		String msgId = intent.getStringExtra("msgid");
		// 发消息的人的username(userid)
		String from = intent.getStringExtra("from");

		// 根据消息id获取消息内容
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);

		// When the lookup finds no message, the broadcast is ignored.
		if (null != message) {
			if (Type.TXT == message.getType()&&from.equals(FileUtils.getTachHuanxinId(context))) {
				// 文本消息
				String messagecontent = ((TextMessageBody) message.getBody())
						.getMessage();
				
				//短视频回传
				if(!messagecontent.contains("PHOTO_")&&messagecontent.contains("SHORTVIDEO_")){
					// "SHORTVIDEO_123" splits into "SHORTVIDEO" and "123", so 123 is sent as the
					// id; any text containing PHOTO_ is skipped.
					String parts[]=messagecontent.split("_");
					if(parts.length>1){
						String videoid=parts[1];
						Intent uploadIntent=new Intent(context,UpLoadService.class);
						uploadIntent.putExtra("id", videoid);
						context.startService(uploadIntent);
					}
				}
				//流量回传
				if(messagecontent.contains("USED_TRAFFIC")){
					// Expects the byte count after the first dash: "USED_TRAFFIC-10485760" stores
					// 10, while "USED_TRAFFIC-" splits into one piece and stores nothing.
					String str[]=messagecontent.split("-");
					Long flow=str.length>1?parseLongOrNull(str[1]):null;
					// Values are kept per car in a file named by the selected car id; with no car
					// selected, nothing is written.
					String key=context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("selectcarid", null);
					if(key!=null&&flow!=null){
						SharedPreferences.Editor editor=context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
						// Integer division floors to whole mebibytes, so any count under 1048576
						// bytes stores 0.
						editor.putInt("usedflow", (int) (flow.longValue()/1024/1024));
						editor.commit();
					}
				}
				//网络状态
				if(messagecontent.contains("NETWORK_TYPE")){
					String str[]=messagecontent.split("-");
					// Same dash format, so "NETWORK_TYPE-1" stores 1; a non-numeric value parses
					// to null and is dropped.
					Integer type=str.length>1?parseIntOrNull(str[1]):null;
					String key=context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("selectcarid", null);
					if(key!=null&&type!=null){
						SharedPreferences.Editor editor=context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
						editor.putInt("networktype", type.intValue());
						editor.commit();
					}
				}
				//流量设置成功
				if("SET-USED-TRAFFIC-SUCCEED".equals(messagecontent)){
					
				}

			}

			if (Type.IMAGE == message.getType()) {
				String netUrl = ((ImageMessageBody) message.getBody())
						.getRemoteUrl();
				// When instance is null, the URL is dropped.
				if(PhotoCallActivity. instance!=null){
					Message msg=new Message();
					Bundle bundle=new Bundle();
					bundle.putString("url", netUrl);
					// what is set to 2, and the URL travels in the data bundle under "url".
					msg.what=2;
					msg.setData(bundle);
					PhotoCallActivity.instance.handler.sendMessage(msg);
				}
			}
			ChatType chatType=	message.getChatType();
			if(chatType==ChatType.GroupChat){
				
			}
		}

	}

	/**
	 * Trims surrounding whitespace and returns null instead of throwing for text that is not a
	 * decimal int; callers pass pieces from split, which are never null.
	 */
	private static Integer parseIntOrNull(String value) {
		try {
			return Integer.valueOf(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * As parseIntOrNull, for byte counts that can pass 2 GB.
	 */
	private static Long parseLongOrNull(String value) {
		try {
			return Long.valueOf(Long.parseLong(value.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
