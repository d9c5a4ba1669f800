package com.landario.chezaiyi.activity;

import android.view.View;
import android.widget.CheckBox;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.constants.AppConstants;

class CarItemClickListener implements View.OnClickListener{
	
	private int position;

	private String fileName;
	
	final PersonalCenterActivity activity;

	/**
	 * 创建一个新的实例 CarItemClickListener.
	 */
	public CarItemClickListener(PersonalCenterActivity activity,int position, String fileName) {
		this.activity = activity;
		this.position = position;
		this.fileName = fileName;
	}

	/**
	 * Leaves only the tapped row checked. Each index is set false, then position is set true
	 * before the box reads its value. Only the tapped row's file name is written to
	 * AppConstants.currentCarFile.
	 */
	@Override
	public void onClick(View v) {
	   for (int i = 0; i < activity.carContainer.getChildCount(); i++) {
		   CheckBox carCheckbox = (CheckBox) activity.carContainer.getChildAt(i).findViewById(R.id.car_checkbox);
		   activity.params.put(i,false);
		   activity.params.put(position, true);
		   carCheckbox.setChecked((Boolean) activity.params.get(i));
		   if(i == position){
			   AppConstants.currentCarFile = fileName;
		   }
	   }
	}

}
