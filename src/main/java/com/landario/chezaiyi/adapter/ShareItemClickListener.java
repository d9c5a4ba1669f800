/*
 * Opens ShareParkDetailActivity for one shared item. The adapter captures the item's id, image
 * path, creation time, user name and car name when it binds the slot, and a click passes them on
 * as Intent extras under the same keys the adapter read them from.
 */
package com.landario.chezaiyi.adapter;

import android.content.Intent;
import android.view.View;

import com.landario.chezaiyi.activity.ShareParkDetailActivity;

class ShareItemClickListener implements View.OnClickListener {

	public ShareItemClickListener(ShareGridAdapter adapter,String shareId,String imagePath,String createTime,String userName,String carName) {
		this.adapter = adapter;
		this.shareId = shareId;
		this.imagePath = imagePath;
		this.createTime = createTime;
		this.userName = userName;
		this.carName = carName;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent detail = new Intent(adapter.context, ShareParkDetailActivity.class);
		
		detail.putExtra("share_id", shareId);
		detail.putExtra("image_path", imagePath);
		detail.putExtra("create_time", createTime);
		detail.putExtra("username", userName);
		detail.putExtra("car_name", carName);
		
		// The values are the ones captured at bind time; rebinding the slot replaces this listener
		// with one holding the new item's values.
		adapter.context.startActivity(detail);
		
	}
	
	final ShareGridAdapter adapter;
	private String shareId;
	private String imagePath;
	private String createTime;
	private String userName;
	private String carName;

}
