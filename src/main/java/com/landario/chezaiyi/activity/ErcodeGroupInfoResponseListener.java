/*
 * Fills ErcodeGroupActivity with the channel fetched by a Volley request. When errcode is "0", it
 * stores body.groupid on the activity, shows channel_name in nameText and loads channel_avator
 * into codeImage through the shared image loader and display options.
 */
package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.app.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

class ErcodeGroupInfoResponseListener implements com.android.volley.Response.Listener {
	final ErcodeGroupActivity activity;

	ErcodeGroupInfoResponseListener(ErcodeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		String jsonStr = (String) response;
		parseGroupInfo(jsonStr);
	}

	public void parseGroupInfo(String jsonStr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String errcode = jsonObject.optString("errcode");

			// Any other errcode, including a missing one, leaves the views and groupId untouched.
			if ("0".equals(errcode)) {
				JSONObject body = jsonObject.optJSONObject("body");
				
				// optString turns absent fields into empty strings, so groupId and the texts below
				// are never null here.
				activity.groupId = body.optString("groupid");
				
				String pindaoName = body.optString("channel_name");
				String pindaoAvator = body.optString("channel_avator");
				
				activity.nameText.setText(pindaoName);
				MyApplication.imageLoader.displayImage(pindaoAvator, activity.codeImage, MyApplication.displayOptions);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
