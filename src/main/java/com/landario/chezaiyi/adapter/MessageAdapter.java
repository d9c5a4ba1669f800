/*
 * Shows the voice messages of one chat conversation, with separate layouts for received and sent
 * messages. The message array is filled by MessageHandler, so refreshMessages and scrollTo queue a
 * reload (what 0) followed by a scroll (what 1 or 2), and the scroll runs after the new data is in
 * place. getView binds each voice row through bindVoiceItem, which wires playback, looks up the
 * sender's name and avatar via ChannleFcaeDao, sets read and progress indicators, and for sent
 * messages either shows their status or starts sending them. Send and download outcomes return
 * through SendCallback and DownloadCallback, which post UI updates via the activity.
 */
package com.landario.chezaiyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.db.ChannleFcaeDao;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.util.TimeUtils;
import com.landario.chezaiyi.util.VoicePlayer;
import com.landario.chezaiyi.view.CircleImageView;

import java.util.Date;
import java.util.Map;

public class MessageAdapter extends BaseAdapter {

	
	/**
	 * Snapshot of the conversation's messages, null until the first reload; getCount and
	 * getMessage treat null as empty.
	 */
	EMMessage[] messages = null;
	/**
	 * Overwritten on each voice bind with the sender's row from channelDao, then read for "name"
	 * and "uri".
	 */
	private Map userInfo;
	private ChannleFcaeDao channelDao;
	private Context context;
	
	/**
	 * Messages sent to this handler are handled in order, which is why reloads are queued ahead of
	 * scrolls.
	 */
	Handler handler = new MessageHandler(this);
	
	/**
	 * Posts SendFailToast to the UI thread for both success and error; it toasts only on FAIL and
	 * refreshes the list either way.
	 */
	final void showSendResult(EMMessage msg,MessageViewHolder holder){
            activity.runOnUiThread(new SendFailToast(this,msg));
	}

	public MessageAdapter(Context context, String username) {
		// The own avatar is decoded once here and reused for every sent message; it stays null if
		// no head file exists, and then sent rows set no avatar.
		if (FileUtils.getUserHeadFile(context).exists()) {
			myAvatar = CommonUtils.decodeSampledFile(FileUtils.getUserHeadFile(context));
		}
		
		conversation = EMChatManager.getInstance().getConversation(username);
		// The context must be an Activity; callbacks post UI work through it with runOnUiThread.
		activity = (Activity) context;
		channelDao = new ChannleFcaeDao(context);
		this.context = context;
	}

	public EMMessage getMessage(int position) {
		// Positions at or past the end, and a null array, give null instead of throwing.
		if(messages != null && position < messages.length){
			 return messages[position];	
		}
		
		return null;
	}

	/**
	 * 获取item数
	 */
	@Override
	public int getCount() {
		return messages == null ? 0 : messages.length;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void refreshMessages() {
		// Reload first, then scroll to the last row, so the scroll uses the new count.
		handler.sendMessage(handler.obtainMessage(0));
		handler.sendMessage(handler.obtainMessage(1));
	}
	
	/**
	 * Shows the progress bar and hides the status icon before handing the message to the chat
	 * manager; SendCallback later reports the result.
	 */
	public void sendMessage(EMMessage message,MessageViewHolder holder) {
		
		// 显示消息发送状态
		holder.statusIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);

		EMChatManager.getInstance().sendMessage(message,
				new SendCallback(this, message, holder));

	}

	public void scrollTo(int position) {
		handler.sendMessage(handler.obtainMessage(0));
		// arg1 carries the target row for the what 2 case in MessageHandler.
		Message msg = handler.obtainMessage(2);
		msg.arg1 = position;
		handler.sendMessage(msg);
	}


	@Override
	public int getViewTypeCount() {
		// Type 0 is a sent voice row and type 1 a received voice row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: a received voice message gives 1 and a sent one 0; non-voice or missing
		// messages give -1.
		EMMessage message = getMessage(position);

		if (message == null)
			return -1;
		if (message.getType() == EMMessage.Type.VOICE) {
			return message.direct == EMMessage.Direct.RECEIVE ? 1 : 0;
		}
		
		return -1;
	}

	private View inflateItemView(EMMessage message) {
		// Only voice messages get a layout; any other type returns null.
		View view = null;
		switch (message.getType()) {
		case VOICE:
			view = message.direct == EMMessage.Direct.RECEIVE ? LayoutInflater
					.from(context).inflate(R.layout.audio_left, null)
					: LayoutInflater.from(context).inflate(R.layout.audio_right, null);
			break;
		default:
		}

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		EMMessage message = getMessage(position);
		MessageViewHolder holder;
		// New rows get a holder whose child views are looked up once for voice messages and stored
		// in the tag; recycled rows reuse that tag.
		if (convertView == null) {
			holder = new MessageViewHolder(this);
			convertView = inflateItemView(message);
			if(message.getType() == EMMessage.Type.VOICE){
				try {
					holder.nameContainer = convertView.findViewById(R.id.recorder_name_container);
					holder.durationText = (TextView) convertView.findViewById(R.id.recorder_time);
					holder.voiceContainer = (ImageView) convertView.findViewById(R.id.recorder_container);
					holder.nameText = (TextView) convertView.findViewById(R.id.recoder_name);
					holder.avatar = (CircleImageView) convertView.findViewById(R.id.recorder_header);
					holder.unreadIcon = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
					holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
					holder.statusIcon = (ImageView) convertView.findViewById(R.id.msg_status);
					 convertView.setTag(holder);
				} catch (Exception e) {

				}

			}
			convertView.setTag(holder);
		}else{
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		
		// Only voice messages have a bind step; other types get only the timestamp handling below.
		switch (message.getType()) {
		case VOICE:
			bindVoiceItem(message, holder, position);
			break;

		default:
			break;
		}
		
		/**
		 * 语音条 与 消息时间
		 */
	    TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// 判断是否显示时间
		if (position == 0) {
			// The first row always shows its time.
			timestamp.setText(TimeUtils.formatMessageTime(new Date(message.getMsgTime()),context));
			
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			EMMessage prevMessage = getMessage(position - 1);
			// Example: a message 20 seconds after the previous one hides its timestamp, while one
			// 45 seconds after shows it; a missing previous message also shows it.
			if (prevMessage != null && TimeUtils.isWithinThirtySeconds(message.getMsgTime(), prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(TimeUtils.formatMessageTime(new Date(message.getMsgTime()),context));
				timestamp.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}
	
private void bindVoiceItem(EMMessage message,
			MessageViewHolder holder, final int position) {
		
		
		// Only VOICE messages are passed in, so the body is cast to VoiceMessageBody.
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		
		// The length is followed by an apostrophe, so 5 becomes "5'".
		holder.durationText.setText(voiceBody.getLength() + "'");
		
		
		 //绑定 触发 语音播放 相关 控制 监听
		holder.nameContainer.setOnClickListener(new VoicePlayer(message,this,holder.voiceContainer, holder.unreadIcon));
		
		 
		 // The sender is looked up on every bind; the returned map supplies the display name and
		 // the avatar uri.
		 userInfo = channelDao.queryFace(message.getFrom());
		 
		 
		 holder.nameText.setText((CharSequence)userInfo.get("name"));
		
		 	//若是发送的消息，使用自己的头像
			if(message.direct == EMMessage.Direct.SEND && myAvatar != null){
				holder.avatar.setImageBitmap(myAvatar);
			}else if(message.direct == EMMessage.Direct.RECEIVE){
				//若是收到的消息，使用对方的头像
				if(!TextUtils.isEmpty((String)userInfo.get("uri"))){
					MyApplication.imageLoader.displayImage((String)userInfo.get("uri"), holder.avatar, MyApplication.displayOptions);
				}
			}
			
		// Received messages: the unread icon follows isListened, and an in-progress download gets
		// a new DownloadCallback tied to this holder; the method returns before the send-status
		// switch.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.isListened()) {
				holder.unreadIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.unreadIcon.setVisibility(View.VISIBLE);
			}
			// 因为是receive开始receive进度条
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.progressBar.setVisibility(View.VISIBLE);
				// 为什么是FileMessageBody，因为VoiceMessageBody extend FileMessageBody
				((FileMessageBody) message.getBody())
						.setDownloadCallback(new DownloadCallback(this,holder));
			} else {
				holder.progressBar.setVisibility(View.INVISIBLE);
			}

			return;
		}

		// deal with send voice msg
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS://发送消息的进度条
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(View.GONE);
			break;
		default:
			sendMessage(message, holder);
		}
		
	}
	

	/**
	 * Decoded in the constructor; null when no own head image file exists.
	 */
	private Bitmap myAvatar;
	/**
	 * Source of the messages for MessageHandler reloads, set once from the username given to the
	 * constructor.
	 */
	EMConversation conversation;
	/**
	 * The constructor's context cast to Activity; used for runOnUiThread and to reach the
	 * ConversationActivity list view.
	 */
	Activity activity;

}
