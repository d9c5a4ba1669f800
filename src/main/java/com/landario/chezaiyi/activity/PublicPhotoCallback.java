package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import com.landario.chezaiyi.MainActivity;
import com.landario.chezaiyi.R;
import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.h;
import com.lidroid.xutils.d.a.d;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收发布配车图片返回的数据
 *
 */
class PublicPhotoCallback extends d {

	final PublicPhotoActivity activity;

	PublicPhotoCallback(PublicPhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Upload failures are ignored. The dialog is not dismissed and publishButton is not
	 * re-enabled.
	 */
	@Override
	public void a(b_2 error, String msg) {
		
	}

	@Override
	public void a(h responseInfo) {
		String json = (String) responseInfo.a;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String errcode = jsonObject.optString("errcode");
			// Only errcode "0" dismisses the dialog, re-enables publishButton and opens
			// MainActivity. This screen then closes.
			if("0".equals(errcode)){
				activity.mDialog.dismiss();
				activity.mPublish.setClickable(true);
				Toast.makeText(activity,activity.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity,MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
