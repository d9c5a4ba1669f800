/*
 * Parses ChannleInfoActivity's Volley reply as JSON and reads errcode as text. A numeric 0 matches
 * "0" just as a string would, while a missing errcode takes the failure branch. On success it
 * toasts, finishes the old screens, starts a fresh InterPhoneActivity and closes
 * ChannleInfoActivity. On failure every screen stays open.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On errcode 0, replaces the open InterPhoneActivity and any ConversationActivity with a new
 * InterPhoneActivity. Otherwise it toasts the server msg.
 */
class ChannelExitResponseListener implements Response.Listener<String> {

	final ChannleInfoActivity channelActivity;

	ChannelExitResponseListener(final ChannleInfoActivity channelActivity) {
		this.channelActivity = channelActivity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject resultJson = new JSONObject(response);
			String errcode = resultJson.optString("errcode");
			if ("0".equals(errcode)) {
				Toast.makeText(channelActivity,
						channelActivity.getResources().getString(R.string.success), Toast.LENGTH_SHORT)
						.show();
				// The old screens are finished before the new one starts, so only one
				// InterPhoneActivity remains.
				InterPhoneActivity.instance.finish();
				if (ConversationActivity.instance != null) {
					ConversationActivity.instance.finish();
				}
				Intent intent = new Intent(channelActivity,
						InterPhoneActivity.class);
				channelActivity.startActivity(intent);
				channelActivity.finish();
			} else {
				String msg = resultJson.optString("msg");
				Toast.makeText(channelActivity, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON only prints a stack trace, with no toast and no
			// navigation.
			e.printStackTrace();
		}
	}
}
