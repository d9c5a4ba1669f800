/*
 * Places a live video call to a remote user through the Easemob chat SDK. onCreate reads the
 * remote id, sends the command extra to it as a text message, binds the surface to
 * EMVideoCallHelper, calls makeVideoCall, shows a connecting dialog and registers a call-state
 * listener. Back or the refuse button sends STOP_LIVE_COMMAND, ends the call, marks callEnded and
 * finishes. onDestroy repeats the stop only if callEnded is still false, then unbinds the surface
 * and removes the listener. The running flag is shared with the stats worker thread.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMVideoCallHelper;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import java.util.UUID;

/**
 * 拨打视频通话
 */
public class VideoCallActivity extends Activity implements View.OnClickListener {

	private SurfaceView videoSurface;
	String remoteUser;
	private EMConversation conversation;
	private EMCallStateChangeListener callStateListener;
	private String command;
	/**
	 * Set by onBackPressed so that onDestroy does not send STOP_LIVE_COMMAND and endCall a second
	 * time.
	 */
	private boolean callEnded;
	RelativeLayout videoContainer;
	TextView monitorText;
	private SurfaceHolder surfaceHolder;
	EMVideoCallHelper videoCallHelper;
	Button refuseButton;
	ProgressDialog connectingDialog;
	Handler handler = new Handler();
	/**
	 * Starts true. The stats runnable receives this activity, and onDestroy clears the flag.
	 */
	protected boolean running = true;

	/**
	 * The message is stored in the local conversation before sending, so it appears in chat
	 * history whether or not the send succeeds. VideoCommandSendCallback receives the result.
	 */
	private void sendCommand(String tag) {
		conversation = EMChatManager.getInstance().getConversation(remoteUser);
		final EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody body = new TextMessageBody(tag);
		msg.addBody(body);
		msg.setReceipt(remoteUser);
		conversation.addMessage(msg);
		EMChatManager.getInstance().sendMessage(msg, new VideoCommandSendCallback(this));
	}
	
	private void registerCallStateListener() {
		callStateListener = new VideoCallStateListener(this);
		EMChatManager.getInstance().addCallStateChangeListener(callStateListener);
	}
	
	/**
	 * Each call starts a new thread. The thread runs until running is cleared.
	 */
	void startCallWorker(){
		new Thread(new VideoCallStatsRunnable(this)).start();
	}
	
	//发送信息后保存到数据库
		protected void saveCommandMessage(int taskTag, String receiver) {
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setReceipt(receiver);
				msg.addBody(null);
				msg.setMsgId(UUID.randomUUID().toString());
			EMChatManager.getInstance().saveMessage(msg, false);
		}

	@Override
	public void onBackPressed() {
			// The stop command is queued before endCall so the remote side is told to stop its
			// live stream.
			sendCommand("STOP_LIVE_COMMAND");
		EMChatManager.getInstance().endCall();
		callEnded = true;
		try {
			// This blocks the main thread for one second before finish.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refuse_call:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voicecall);
		remoteUser = FileUtils.getTachHuanxinId(VideoCallActivity.this);
		command = getIntent().getStringExtra("command");
		// When no remote id is stored, only a toast is shown. The code still goes on to bind the
		// surface and call makeVideoCall.
		if(CommonUtils.isNotEmpty(remoteUser)){
			sendCommand(command);
		}else{
			Toast.makeText(VideoCallActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
		videoContainer = (RelativeLayout)findViewById(R.id.video_container);		
		videoSurface = (SurfaceView) findViewById(R.id.video_surface);
		monitorText = (TextView)findViewById(R.id.video_monitor);
		refuseButton = (Button)findViewById(R.id.btn_refuse_call);
		surfaceHolder = videoSurface.getHolder();
		videoCallHelper = EMVideoCallHelper.getInstance();
		// The surface is bound to the helper before the call is placed.
		videoCallHelper.setSurfaceView(videoSurface);
		surfaceHolder.addCallback(new VideoSurfaceCallback(this));
		refuseButton.setOnClickListener(this);
		try {
			EMChatManager.getInstance().makeVideoCall(remoteUser);
			connectingDialog = new ProgressDialog(VideoCallActivity.this);
			connectingDialog.setMessage(getResources().getString(R.string.connecting));
			connectingDialog.show();
		} catch (EMServiceNotReadyException e) {
			e.printStackTrace();
		} 
		registerCallStateListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the stats thread started when the call was accepted.
		running = false;
		if(!callEnded){
			sendCommand("STOP_LIVE_COMMAND");
			EMChatManager.getInstance().endCall();
		}
		// Detaches the surface from the shared helper so it no longer holds this screen's view.
		videoCallHelper.setSurfaceView(null);
		videoSurface = null;
		if(callStateListener != null)
			EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
	}
	
	
}
