/*
 * Asks a remote device, over EaseMob chat, for pictures and shows them in a pager. onCreate sends
 * the command from the launching intent to the chat id given by FileUtils.getTachHuanxinId and
 * shows a progress dialog. photoUrls is the same list instance the pager adapter is given, and
 * PhotoCallHandler is built with this activity. onDestroy drops pending handler messages and sends
 * "STOP_PICTURE_MODE". The current page can be copied from the image loader's disk cache into the
 * photo folder.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.PhotoPagerAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoCallActivity extends Activity implements OnPageChangeListener {
	ViewPager pager;
	TextView countText;
    List photoUrls;
	PhotoPagerAdapter adapter;
    private String chatId,command;
   private EMConversation conversation;
    public static PhotoCallActivity instance;
    public Handler handler;
	private int currentPage;
	ProgressDialog progressDialog;
	
	/**
	 * The list and handler are created here, so both exist before onCreate builds the adapter
	 * around the list.
	 */
	public PhotoCallActivity() {
		photoUrls=new ArrayList();
		handler=new PhotoCallHandler(this);
	}
	
	/**
	 * Saves the current page's cached image under the last 8 characters of its URL. For example, a
	 * URL ending "ab12cd34" becomes "ab12cd34.jpg". A URL shorter than 8 characters throws; with no
	 * photo yet there is nothing to save.
	 */
	private void savePhoto(){
		if(photoUrls.isEmpty())
			return;
		String url = (String)photoUrls.get(currentPage);
		File cacheFile = MyApplication.imageLoader.getDiskCache().get(url);
		String imgid = url.substring(url.length()-8, url.length());
		File photoFile = new File(FileUtils.getPhotoDir(this),imgid+".jpg");
		// File.length returns 0 for a missing file, so a missing or empty target is copied and a
		// non-empty one is left as it is.
		if(photoFile.length()>0){
			Toast.makeText(this, "图片已经保存在本地", Toast.LENGTH_SHORT).show();
		}else{
			boolean ok = FileUtils.copyFile(cacheFile,photoFile);
			if(ok){
				Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show();
				// The media scanner broadcast lets gallery apps pick up the newly copied file.
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
				scanIntent.setData(Uri.fromFile(photoFile)); 
				sendBroadcast(scanIntent); 
			}else{
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void sendCommand(String command){
	    // The conversation is looked up on each call, and the message is added to it before
	    // sending, so every command also lands in its local history; MessageSendListener receives
	    // the send outcome.
	    conversation = EMChatManager.getInstance().getConversation(chatId);
	    EMMessage message = EMMessage.createSendMessage(Type.TXT);
	    TextMessageBody body = new TextMessageBody(command);
	      // 设置消息body
	    message.addBody(body);
	    message.setReceipt(chatId);
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new MessageSendListener(this));
	}
    
	public void exit(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photocall);
		instance=this;
		progressDialog=new ProgressDialog(this);
		progressDialog.show();
		countText=(TextView)findViewById(R.id.record_count);
		pager=(ViewPager)findViewById(R.id.photo_call_pager);
		adapter=new PhotoPagerAdapter(photoUrls,this);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// chatId must be set before sendCommand, which addresses the message to it.
		chatId = FileUtils.getTachHuanxinId(this);
		command = getIntent().getStringExtra("command");
		sendCommand(command);
	}
	
	@Override
	protected void onDestroy() {
		// Removing pending what-1 messages stops the handler from acting on them after this screen
		// is gone; the stop command can still go out because chatId stays set.
		handler.removeMessages(1);
		sendCommand("STOP_PICTURE_MODE");
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// Shows a 1-based counter, for example position 0 with 5 URLs gives "1/5".
		countText.setText((position+1)+"/"+photoUrls.size());
	}
	
	/**
	 * Public with a single View parameter, the signature a layout onClick attribute needs; it
	 * resends the intent's original command and shows the dialog again.
	 */
	public void refresh(View v){
		sendCommand(command);
		progressDialog.show();
	}
	
	public void savepic(View v){
		savePhoto();
	}
}
