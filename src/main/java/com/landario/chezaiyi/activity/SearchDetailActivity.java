/*
 * Shows one user found by a search, with avatar, nickname and phone, and a button that starts
 * AddGroupTask with this activity. The user arrives as an Account in the "user" extra. onCreate
 * reads it before building the views, because initViews fills them from it.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.model.Account;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.view.CircleImageView;

public class SearchDetailActivity extends Activity implements View.OnClickListener{
	private CircleImageView avatarView;
	private TextView nicknameView;
	private TextView phoneView;
	private Button joinButton;
	private ImageView retView;
	private TextView titleView;
	private Account user;
	String userName;
	String userUid;
	/**
	 * A one-element array holding the user's huanXinId, built in onCreate.
	 */
	String[] userNames;
	
	
	private void initViews(){
		avatarView = (CircleImageView)findViewById(R.id.search_detail_avator);
		nicknameView = (TextView)findViewById(R.id.search_deatil_nickname);
		phoneView = (TextView)findViewById(R.id.search_deatil_phone);
		joinButton = (Button)findViewById(R.id.search_detail_join);
		retView = (ImageView)findViewById(R.id.ret);	
		this.titleView = ((TextView) findViewById(R.id.title));
		retView.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		nicknameView.setText(user.nickname);
		this.titleView.setText(getResources().getString(R.string.search_result));		
		phoneView.setText(user.phone);	
		
		// Loaded through the shared image loader with the app-wide display options.
		MyApplication.imageLoader.displayImage(user.avatar,avatarView, MyApplication.displayOptions);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.actitivy_search_detail);
		// user must be set before initViews reads it. A missing extra leaves it null, and onCreate
		// fails at user.huanXinId.
		user = (Account)this.getIntent().getSerializableExtra("user");
		userName = user.huanXinId;
		userUid = user.uid;
		userNames = new String[]{userName};	
		initViews();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret:
			onBackPressed();
			break;
		case R.id.search_detail_join:
			// No break here: execution falls into default, which only breaks.
			new AddGroupTask(this).execute();
			
		default:
			break;
		}
	}

	
}
