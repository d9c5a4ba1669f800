/*
 * One screen with a text box and a button, used for three tasks chosen by the launching intent's
 * type. "search" looks up a user; "changename" and "changeinfo" set a channel's name or
 * description. The mode is read before initViews, which sets the title, button text and hint from
 * it. The button runs submit, which stores the text in input and sends a signed request for the
 * current mode. Replies go to that mode's success and error listener pair, each given this
 * activity.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.HashMap;
import java.util.Map;

public class SearchUserActivity extends Activity implements View.OnClickListener{
	/**
	 * Text of the last submit; changeChannelName and changeChannelInfo read it, so they rely on
	 * submit having set it.
	 */
	String input;
    private EditText searchEdit;
    private Button actionButton;
    private ImageView retView;
    private TextView titleView;
    private String mode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		// Null when the intent has no type; then no label is set, and submit does nothing past its
		// empty check.
		mode = this.getIntent().getType();
		setContentView(R.layout.activity_searchuser);
		initViews();
		this.actionButton.setOnClickListener(this);
		
	}
	
	private void initViews(){
		this.titleView = ((TextView) findViewById(R.id.title));
		retView = (ImageView)findViewById(R.id.ret);		
		retView.setOnClickListener(this);
		this.searchEdit  = ((EditText) findViewById(R.id.search_user_edittext));
		this.actionButton = ((Button) findViewById(R.id.search_user_btn));
		
		
		if("search".equals(mode)){
			this.actionButton.setText(getResources().getString(R.string.search));
			this.titleView.setText(getResources().getString(R.string.search_user));
		}else if("changename".equals(mode)) {
			this.actionButton.setText(getResources().getString(R.string.confirm));
			this.titleView.setText(getResources().getString(R.string.change_channle_name));
			this.searchEdit.setHint( getResources().getString(R.string.toast_input_channle));
		
		}else if("changeinfo".equals(mode)){
			
			this.actionButton.setText(getResources().getString(R.string.confirm));
			this.titleView.setText(getResources().getString(R.string.change_channle_info));
			this.searchEdit.setHint(getResources().getString(R.string.toast_input_channleinfo));
		}
		
		
		
		
		 
	}
	
	/**
	 * The typed text goes out unchanged under the "userinfo" key.
	 */
	private void searchUser(String input){
		Map<String,String> params = new HashMap<String,String>();
		params.put("userinfo",input);
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.findUserUrl, params, new SearchUserSuccessListener(
						this), new SearchUserErrorListener(this));
	}
	
	private void submit(){
		this.input = searchEdit.getText().toString();
		// Whitespace-only text is rejected, but accepted text is sent untrimmed, e.g. " bob " goes
		// out with its spaces.
		if (input.trim().length() == 0) {
			// The same empty-name message is shown in every mode.
			Toast.makeText(this, getResources().getString(R.string.name_cannot_null), Toast.LENGTH_SHORT).show();
			return;
		}else if("search".equals(mode)){
			searchUser(input);
			
		}else if("changename".equals(mode)){
			changeChannelName();
			
		}else if("changeinfo".equals(mode)){
			changeChannelInfo();
			
		}
	}
	
	private void changeChannelInfo(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("channel_info",input);
		// The group is whatever AppConstants.lastGroupId holds when the request is built.
		params.put("groupid",AppConstants.lastGroupId);
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.editChannelInfoUrl, params, new ChangeChannelInfoSuccessListener(
						this), new ChangeChannelInfoErrorListener(this));
	}
	
	private void changeChannelName(){
		Map<String,String> params = new HashMap<String,String>();
		 params.put("channel_name",input);
		 params.put("groupid",AppConstants.lastGroupId);
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.editChannelNameUrl, params, new ChangeChannelNameSuccessListener(
						this), new ChangeChannelNameErrorListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.search_user_btn:
			submit();
			break;
		case R.id.ret:
			onBackPressed();
			break;
		}
		
	}
}
