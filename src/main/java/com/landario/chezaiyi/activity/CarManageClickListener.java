/*
 * Opens CarManage with the file name fixed at construction, passed as the "filename" extra, so
 * each listener always opens the same car entry.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.view.View;

/**
 * 爱车管理按钮的点击监听器
 *
 */
class CarManageClickListener implements View.OnClickListener{

	private final String fileName;
	
	final PersonalCenterActivity activity;
	
	/**
	 * 创建一个新的实例 CarManageClickListener.
	 */
	CarManageClickListener(PersonalCenterActivity activity,String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,CarManage.class);
		// The receiving screen reads this value under the "filename" key.
		intent.putExtra("filename",fileName);
		activity.startActivity(intent);
	}

}
