/*
 * After a successful delete-car request, this finishes the running PersonalCenterActivity through
 * its static instance and shows a success toast. It then deletes the car preferences file and
 * starts PersonalCenterActivity again before CarManage finishes. The response body is not read.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;

class DeleteCarResponseListener implements
		Response.Listener<String> {
	final CarManage carManage;

	DeleteCarResponseListener(CarManage carManage) {
		this.carManage = carManage;
	}

	@Override
	public void onResponse(String response) {
		PersonalCenterActivity.instance.finish();
		Toast.makeText(carManage,
				carManage.getResources().getString(R.string.toast_deletecar_success),
				Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(carManage, PersonalCenterActivity.class);
		carManage.deleteCarPrefsFile();
		carManage.startActivity(intent);
		carManage.finish();
	}
}
