package com.landario.chezaiyi.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

/**
 * 保存返回的若干辆车
 *
 */
class PersonalCenterResponseListener implements Response.Listener<String>{

	final PersonalCenterActivity activity;

	PersonalCenterResponseListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			//返回成功
			if ("0".equals(jsonObject.optString("errcode"))) {
			   // saveCar gets the whole array and an index, once per car, in reply order. A reply
			   // without a body array (no cars) saves nothing.
			   JSONArray body = jsonObject.optJSONArray("body");
			   for(int i=0;body!=null&&i<body.length();i++){
				   activity.saveCar(body,i);
			   }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
