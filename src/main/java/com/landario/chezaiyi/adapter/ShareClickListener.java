/*
 * Captures one share's id, image path, creation time, user name and car name, and on click opens
 * ShareParkDetailActivity with them as extras.
 */
package com.landario.chezaiyi.adapter;

import android.content.Intent;
import android.view.View;

import com.landario.chezaiyi.activity.MyPublicActivity;
import com.landario.chezaiyi.activity.ShareParkDetailActivity;

class ShareClickListener implements View.OnClickListener{
	final MyPublicAdapter adapter;
	private String shareId;
	private String imagePath;
	private String createTime;
	private String username;
	private String carName;
	
	public ShareClickListener(MyPublicAdapter adapter,String shareId,String imagePath,String createTime,String username,String carName) {
		this.adapter = adapter;
		this.shareId = shareId;
		this.imagePath = imagePath;
		this.createTime = createTime;
		this.username = username;
		this.carName = carName;
	}
	
	/**
	 * The adapter's context is cast to MyPublicActivity before starting the activity, so the
	 * adapter must have been built with that activity or the cast throws.
	 */
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(adapter.context,ShareParkDetailActivity.class);
		intent.putExtra("share_id", shareId);
		intent.putExtra("image_path", imagePath);
		intent.putExtra("create_time", createTime);
		intent.putExtra("username", username);
		intent.putExtra("car_name", carName);
		((MyPublicActivity)adapter.context).startActivity(intent);
	}
}
