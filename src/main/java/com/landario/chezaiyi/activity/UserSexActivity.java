/*
 * Picker screen listing three choices, male, female and unknown, taken from string resources. It
 * reuses the car colour layout and its list view. Item clicks go to UserSexItemClickListener, and
 * the back image finishes the screen.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.SelectableListAdapter;
import com.landario.chezaiyi.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class UserSexActivity extends Activity implements View.OnClickListener {

	private ImageView backButton;
	private ListView sexList;
	private TextView titleView;
	List sexItems;
	SelectableListAdapter sexAdapter;

	private void initViews() {
		sexList = (ListView) findViewById(R.id.lv_plus_car_color);
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.ret);
		titleView.setText(getResources().getString(R.string.sex));
		// Created empty. onCreate adds the three entries after the adapter is built and before it
		// is attached to the list.
		sexItems = new ArrayList();
		backButton.setOnClickListener(this);
		sexAdapter = new SelectableListAdapter(sexItems, this);
	}
	
	private void setupListeners(){
		sexList.setOnItemClickListener(new UserSexItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		// The layout must be set before initViews, which looks up views in it.
		setContentView(R.layout.activity_plus_car_color);
		initViews();
		sexItems.add(getResources().getString(R.string.male));
		sexItems.add(getResources().getString(R.string.female));
		sexItems.add(getResources().getString(R.string.unknow));
		// The item listener is set before the adapter is attached.
		setupListeners();
		sexList.setAdapter(sexAdapter);
	}

}
