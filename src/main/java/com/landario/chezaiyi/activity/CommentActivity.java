/*
 * Comment list screen that registers itself in MyApplication.cachedList and inflates my_publics.
 * It then sets the title to the comment string and attaches a CommentListAdapter built with no
 * arguments. The back arrow is the only view with a listener.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.CommentListAdapter;
import com.landario.chezaiyi.app.MyApplication;

/**
 * 评论列表
 */
public class CommentActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.my_publics);
		initViews();
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.comment));

		ImageView backButton = (ImageView) findViewById(R.id.ret);
		backButton.setOnClickListener(this);
		ListView lv = (ListView) findViewById(R.id.my_public_list);
		// Built without any list data; what rows it shows is decided inside the adapter.
		CommentListAdapter adapter = new CommentListAdapter();
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// 返回
		case R.id.ret:
			onBackPressed();
			break;
		// Clicks on any other id fall through here and do nothing.
		default:
			break;
		}
	}
}
