/*
 * Receives what 2 messages whose data bundle carries a photo "url". It dismisses the progress
 * dialog if present, appends the url to photoUrls, refreshes the pager adapter and updates the
 * counter.
 */
package com.landario.chezaiyi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PhotoCallHandler extends Handler{

	final PhotoCallActivity activity;

	/**
	 * 创建一个新的实例 PhotoCallHandler.
	 */
	PhotoCallHandler(PhotoCallActivity phCallActivity) {
		activity = phCallActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if(activity.progressDialog!=null){
				activity.progressDialog.dismiss();
			}
			Bundle data = msg.getData();
			String path = data.getString("url");
			activity.photoUrls.add(path);
			activity.adapter.notifyDataSetChanged();
			// The counter is shown as one-based page over total. For example, page index 0 with
			// three urls reads "1/3".
			activity.countText.setText((activity.pager.getCurrentItem()+1)+"/"+activity.photoUrls.size());
			break;
		}
	}

}
