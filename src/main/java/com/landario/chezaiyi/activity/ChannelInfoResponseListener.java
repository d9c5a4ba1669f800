/*
 * Fills ChannleInfoActivity from the channel info JSON: title, name, info text, avatar and QR-code
 * images, and member entries for the header adapter. Values pass through a Vehicle whose fields
 * hold channel data: id gets the avatar URL, brand the info text, number the name, and engineNo
 * the QR-code URL. When isHost is "1", the avatar, name and info containers get the activity as
 * their click listener and the exit button shows the dissolve text. Otherwise the button shows the
 * exit text and the containers get no listener here.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.model.Account;
import com.landario.chezaiyi.model.Vehicle;
import com.landario.chezaiyi.app.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelInfoResponseListener implements Response.Listener<String> {
	final ChannleInfoActivity channelActivity;

	ChannelInfoResponseListener(ChannleInfoActivity channelInfoActivity) {
		this.channelActivity = channelInfoActivity;
	}

	@Override
	public void onResponse(String response) {
		Vehicle vehicle = new Vehicle();
		JSONObject resultJson;
		try {
			resultJson = new JSONObject(response);
			JSONObject bodyJson = resultJson.optJSONObject("body");
			vehicle.id = bodyJson.optString("channel_avator");
			vehicle.brand = bodyJson.optString("channel_info");
			vehicle.number = bodyJson.optString("channel_name");
			vehicle.engineNo = bodyJson.optString("channel_qrcode");
			channelActivity.titleView.setText(vehicle.number);
			String isHost = bodyJson.optString("isHost");
			if ("1".equals(isHost)) {
				channelActivity.avatarContainer
						.setOnClickListener(channelActivity);
				channelActivity.nameContainer
						.setOnClickListener(channelActivity);
				channelActivity.infoContainer
						.setOnClickListener(channelActivity);
				channelActivity.exitButton.setText(channelActivity.getResources()
						.getString(R.string.dissolve_channle));
			} else {
				channelActivity.exitButton.setText(channelActivity.getResources()
						.getString(R.string.exit_channle));
			}

			channelActivity.infoView.setText(vehicle.brand);
			channelActivity.nameView.setText(vehicle.number);

			ImageLoader.getInstance().displayImage(vehicle.id, channelActivity.avatarImage,
					MyApplication.displayOptions);
			
			vehicle.year = bodyJson.optString("isHost");
			vehicle.color = bodyJson.optString("owner");//群主

			// getJSONArray throws if "people" is absent, so the members and the adapter refresh
			// are skipped, while the views filled above keep their values.
			JSONArray jsonArray = bodyJson.getJSONArray("people");
			ImageLoader.getInstance().displayImage(vehicle.engineNo, channelActivity.qrCodeView,
					MyApplication.displayOptions);
			// At most five members are added. A list of eight people adds five accounts, and then
			// the empty entry makes six.
			for (int i = 0; i < Math.min(jsonArray.length(), 5); i++) {
				Account account = new Account();
				JSONObject peopleJson = jsonArray.getJSONObject(i);
				account.avatar = peopleJson.optString("u_avator");
				account.huanXinId = peopleJson.optString("u_huaixin");
				account.nickname = peopleJson.optString("u_name");
				channelActivity.items.add(account);
			}
			// The blank Account always goes last; items is appended to and not cleared, so it ends
			// with the members followed by this entry.
			Account emptyItem = new Account();
			channelActivity.items.add(emptyItem);
			channelActivity.headerAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
