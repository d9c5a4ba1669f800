/*
 * Shows the signed-in user's published items: on creation it queues a signed request for one page
 * and then looks up the views. The user id comes from the "user" preferences. Response and error
 * handling live in the listener objects, which receive this activity.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.MyPublicAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPublicActivity extends Activity implements OnClickListener {
	private ImageButton addButton;
	ListView listView;
	TextView messageCount;
	private ImageView backButton;
	MyPublicAdapter adapter;
	List titles;
    private int page = 1;
    List unreadComments = new ArrayList();
    ArrayList groups;
    List currentGroup;
	
	/**
	 * get my public items from server
	 */
	public void loadPublicList(){
		// Null when no user id has been saved, and it is then sent as the "uid" value unchanged.
		String userId = getSharedPreferences("user", MODE_PRIVATE).getString("userid", null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		// page starts at 1 and is sent as a decimal string, e.g. "1".
		params.put("p", page+"");
	RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.userPublishUrl, params,
			new MyPublicListListener(this),
			new MyPublicErrorListener(this));
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		messageCount = (TextView) findViewById(R.id.message_count);
		addButton = (ImageButton) findViewById(R.id.ibtn_tianjia);
		addButton.setImageResource(R.drawable.msg_count_select);
		addButton.setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.mypublic));
		listView = (ListView) findViewById(R.id.my_public_list);
		backButton = (ImageView) findViewById(R.id.ret);
		backButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back view is handled; clicks on addButton, which is also registered, fall
		// through to default.
		switch (v.getId()) {
		case R.id.ret:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**
	 * activity创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_publics);
		MyApplication.cachedList.add(this);
		groups = new ArrayList();
		titles = new ArrayList();
		// The request is queued before initViews runs, so the view fields are assigned only after
		// the load has been started.
		loadPublicList();//从服务器加载数据
		
		initViews();
	}
}
