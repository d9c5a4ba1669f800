/*
 * Shows a channel's group chat, lets the user record voice messages into it, and switches the
 * device between phone mode and interphone mode. onCreate reads the group id and channel name from
 * the intent, asks the server for channel details, builds the views and enters the mode stored in
 * AppConstants.conversationMode. Each mode switch sends a plain-text command to the account in
 * huanXinId, turns the notice sound on or off, and registers or drops the new-message receiver.
 * onResume reloads the group conversation from the chat SDK and rebuilds the list adapter each
 * time the screen returns. onAudioFinish puts finished recordings into the same conversation and
 * refreshes the list that onResume set up.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.MessageAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.db.ChannleFcaeDao;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;
import com.landario.chezaiyi.util.VoicePlayer;
import com.landario.chezaiyi.view.AudioButton;
import com.landario.chezaiyi.view.AudioFinishListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 */
public class ConversationActivity extends Activity implements View.OnClickListener,
		AudioFinishListener {

	private final String tag = ConversationActivity.class.getSimpleName();
	private TextView titleView, phoneTab, interphoneTab;
	private ImageButton shareButton;
	boolean initialized = true;
	/**
	 * Set in onCreate to the most recently created instance, giving other classes a static handle
	 * on this screen.
	 */
	public static ConversationActivity instance = null;
	/**频道im*/
	String groupId;
	EMConversation conversation;
	ListView listView;
	MessageAdapter messageAdapter;
	SwipeRefreshLayout swipeLayout;
	boolean loading;
	/**
	 * Used twice in onResume: as the in-memory message count below which older messages are pulled
	 * from the database, and as how many to pull.
	 */
	final int pageSize = 5;
	private String channelName, huanXinId;
	ChannleFcaeDao channelDao;
	private IntentFilter filter;
	private NewMessageReceiver messageReceiver;
	private ImageView animaImage, backImage;
	private RelativeLayout animaContainer;
	private AudioButton audioButton;
	private AnimationDrawable animation;
	/**
	 * Compared with AppConstants.conversationMode in onCreate and written back to it in onClick.
	 */
	private final int modePhone = 0, modeInterphone = 1;
	ProgressDialog progressDialog;
	/**
	 * What 1 closes the "switching" dialog; onClick posts it 2000 ms after showing the dialog, so
	 * the dialog stays up about two seconds unless the user touches outside it first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}

	};

	/**
	 * Sends the command as a text message to the huanXinId account and does nothing when that id
	 * is empty. The message is added to the local conversation before sending so it shows in
	 * history, and SendMessageCallback receives the send result.
	 */
	private void sendCommand(String command) {
		if (CommonUtils.isNotEmpty(huanXinId)) {
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(huanXinId);
			EMMessage message = EMMessage.createSendMessage(Type.TXT);
			TextMessageBody textMessageBody = new TextMessageBody(command);
			message.addBody(textMessageBody);
			message.setReceipt(huanXinId);
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(
					message,
					new SendMessageCallback(this));

		}

	}

	/**初始化控件*/
	private void initViews() {
		// One dialog shared by both mode tabs; touching outside it also closes it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("切换中,请稍后...");
		progressDialog.setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.title);
		animaImage = (ImageView) findViewById(R.id.conversation_anima);
		// The cast needs the ImageView's drawable to be an AnimationDrawable; showAnima and
		// hideAnima start and stop this object.
		animation = (AnimationDrawable) animaImage.getDrawable();
		animaContainer = (RelativeLayout) findViewById(R.id.conversation_anima_contaier);
		// 返回按钮
		backImage = (ImageView) findViewById(R.id.ret);
		backImage.setOnClickListener(this);
		// 电话模式按钮
		phoneTab = (TextView) findViewById(R.id.conversation_phone);
		interphoneTab = (TextView) findViewById(R.id.conversation_interphone);
		phoneTab.setOnClickListener(this);
		interphoneTab.setOnClickListener(this);
		titleView.setText(channelName);
		// 右上角按钮
		shareButton = (ImageButton) findViewById(R.id.ibtn_fenxiang);
		shareButton.setImageResource(R.drawable.qunzu);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		initSwipeLayout();
		audioButton = (AudioButton) findViewById(R.id.record_btn);
	
	}

	/**
	 * 加载频道详细信息
	 */
	private void loadGroupInfo(final String fid) {
		// Posts only group_id through the signed request queue; UserInfoResponseListener and
		// ConversationErrorListener receive this activity to act on the reply.
		Map<String, String> params = new HashMap<String, String>();
		params.put("group_id", fid);
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.channelFaceUrl, params,
				new UserInfoResponseListener(this),
				new ConversationErrorListener(this));
	}

	/**初始化下拉刷新控件*/
	private void initSwipeLayout() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
		swipeLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(new ConversationRefreshListener(this));
	}

	/**返回此变量*/
	public ListView getListView() {
		// Null until onResume first runs, because the list is looked up there and not in
		// initViews.
		return listView;
	}

	@Override
	public void onAudioFinish(float time, String filePath, Boolean send) {
		// The animation is hidden before any check, so it stops even when the recording is
		// rejected.
		hideAnima();
		// 录音时间太短
		if (time < 0.4f) {
			Toast.makeText(ConversationActivity.this,
					getResources().getString(R.string.talk_time_short),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// When send is false the recording ends with nothing more than the animation being hidden.
		if (send) {
			// 如果是按下发送
			conversation = EMChatManager.getInstance().getConversation(groupId);
			// 创建音频消息
			EMMessage message = EMMessage
					.createSendMessage(EMMessage.Type.VOICE);
			message.setChatType(ChatType.GroupChat);
			// Length is floored to whole seconds, so 2.9 s is stored as 2 and 0.5 s as 0.
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath),
					(int) Math.floor(time));
			message.addBody(body);
			try {
				// The em_apns_ext attribute carries a push title built from the channel name; if
				// building the JSON fails the exception is only printed and the message still gets
				// its receipt.
				message.setAttribute(
						"em_apns_ext",
						new JSONObject().put("em_push_title", "群" + channelName
								+ "有新的语音消息"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			message.setReceipt(groupId);

			// 把消息加入到此会话对象中
			conversation.addMessage(message);
			// 刷新ui
			if (messageAdapter == null) {
				messageAdapter = new MessageAdapter(this, groupId);
			} else {
				messageAdapter.refreshMessages();
			}
			listView.setAdapter(messageAdapter);
			listView.setSelection(listView.getCount() - 1);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret:
			onBackPressed();
			break;
		case R.id.ibtn_fenxiang:
			Intent intent = new Intent(this, ChannleInfoActivity.class);
			intent.putExtra("groupid", groupId);
			startActivity(intent);
			break;
		case R.id.conversation_phone:
			// conversationMode is stored in AppConstants so that the next onCreate reopens in the same
			// mode.
			progressDialog.show();
			handler.sendEmptyMessageDelayed(1, 2000);
			// The mode is stored before switching, so the stored value always matches the mode
			// just entered.
			AppConstants.conversationMode = modePhone;
			enterPhoneMode();
			break;
		case R.id.conversation_interphone:
			progressDialog.show();
			handler.sendEmptyMessageDelayed(1, 2000);
			AppConstants.conversationMode = modeInterphone;
			enterInterphoneMode();
			break;
		default:
			break;
		}

	}

	/**
	 * 进电话模式
	 */
	private void enterPhoneMode() {
		// Phone mode tells the device to close interphone, turns the notice sound on and listens
		// for new-message broadcasts.
		sendCommand("CLOSE_INTERPHONE_COMMAND");
		CommonUtils.setNoticeSound(true);
		// The old receiver is removed before a new one is registered, so repeated taps leave just
		// one receiver registered.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		messageReceiver = new NewMessageReceiver(this);
		filter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Priority 1000 puts this receiver ahead of lower-priority ones for ordered broadcasts.
		filter.setPriority(1000);
		registerReceiver(messageReceiver, filter);
		audioButton.setVisibility(View.VISIBLE);
		phoneTab.setBackgroundColor(0xFFFA9C22);
		interphoneTab
				.setBackgroundColor(getResources().getColor(R.color.color_gray));
	}

	/**
	 * 进对讲模式
	 */
	private void enterInterphoneMode() {
		// The command joins group id and channel name, e.g. group "g1" and channel "A" give
		// "OPEN_INTERPHONE_COMMAND-g1#A".
		sendCommand("OPEN_INTERPHONE_COMMAND-" + groupId + "#" + channelName);
		// 设置对讲模式不响新消息
		CommonUtils.setNoticeSound(false);
		audioButton.setVisibility(View.GONE);
		phoneTab.setBackgroundColor(getResources().getColor(R.color.color_gray));
		interphoneTab.setBackgroundColor(0xFFFA9C22);
		// Setting the field to null stops onDestroy and a later enterPhoneMode from unregistering
		// the same receiver again.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
	}

	/**
	 * 显示动画
	 */
	final void showAnima() {
		// Counterpart of hideAnima, which onAudioFinish calls on every recording.
		animaContainer.setVisibility(View.VISIBLE);
		animation.start();
	}

	/**
	 * 隐藏动画
	 */
	private void hideAnima() {
		animaContainer.setVisibility(View.GONE);
		animation.stop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		MyApplication.cachedList.add(this);
		instance = ConversationActivity.this;
		Intent intent = getIntent();
		// 获取数据库对象
		channelDao = new ChannleFcaeDao(this);
		// Must be read before a mode is entered below, because sendCommand needs it.
		huanXinId = FileUtils.getTachHuanxinId(this);
		groupId = intent.getStringExtra("groupId");
		channelName = intent.getStringExtra("channleName");
		loadGroupInfo(groupId);
		initViews();
		// A conversationMode other than 0 or 1 enters no mode and registers no receiver.
		if (AppConstants.conversationMode == modePhone) {
			enterPhoneMode();
		} else if (AppConstants.conversationMode == modeInterphone) {
			enterInterphoneMode();
		}
		// Runs after any phone-mode receiver has been registered above.
		EMChat.getInstance().setAppInited();
		audioButton.setAudioFinishListener(this);
		audioButton.setAudioStartListener(new ConversationAudioStartListener(this));

	}

	@Override
	protected void onDestroy() {
		// Removes whichever receiver is still registered; in interphone mode the field is already
		// null and nothing happens.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stops any voice clip still playing when the screen leaves the foreground.
		if (VoicePlayer.isPlaying && VoicePlayer.current != null) {
			VoicePlayer.current.stopPlayback();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume marks all group messages as read before reloading them.
		conversation = EMChatManager.getInstance().getConversationByType(
				groupId, EMConversationType.GroupChat);
		conversation.markAllMessagesAsRead();
		List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs != null ? msgs.size() : 0;
		// With 3 messages in memory and 20 stored, 3 < 20 and 3 < 5, so 5 older messages before
		// the first one's id are loaded; with none in memory msgId stays null; with 7 in memory
		// nothing is loaded.
		if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
			String msgId = null;
			if (msgs != null && msgs.size() > 0) {
				msgId = msgs.get(0).getMsgId();
			}
			conversation.loadMoreGroupMsgFromDB(msgId, pageSize);
		}
		// A new adapter is built on every resume, and listView is assigned only here, so
		// onAudioFinish depends on onResume having run.
		messageAdapter = new MessageAdapter(this, groupId);
		listView = (ListView) findViewById(R.id.conversation_list);
		listView.setAdapter(messageAdapter);
		messageAdapter.refreshMessages();

		super.onResume();
	}

}
