/*
 * Caches chat members' names and avatars from a Volley reply. When errcode is "0", the body object
 * is keyed by registration id. Each entry's u_name and u_avator are saved through the activity's
 * channelDao as a UserInfo.
 */
package com.landario.chezaiyi.activity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.landario.chezaiyi.model.UserInfo;

class UserInfoResponseListener implements com.android.volley.Response.Listener {
	final ConversationActivity activity;

	UserInfoResponseListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		parseUserInfo((String) response);
	}

	public void parseUserInfo(String jsonStr) {

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String errcode = jsonObject.optString("errcode");
			if ("0".equals(errcode)) {
				// body is read as text and parsed again, which works whether the server sends it
				// as a nested object or as a JSON string.
				String body = jsonObject.optString("body");

				jsonObject = new JSONObject(body);

				Iterator<String> iterator = jsonObject.keys();

				while (iterator.hasNext()) {

					String regId = iterator.next();

					// Each entry is parsed the same way. A malformed entry throws and ends the
					// loop, while users saved before it stay saved.
					String userBody = jsonObject.optString(regId);
					JSONObject jsonBody = new JSONObject(userBody);
					String avator = jsonBody.optString("u_avator");
					String userName = jsonBody.optString("u_name");

					if (avator == null) {
						avator = "";
					}
					if (userName == null) {
						userName = "";
					}
					UserInfo info = new UserInfo(regId, avator, userName);

					activity.channelDao.saveFace(info);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
