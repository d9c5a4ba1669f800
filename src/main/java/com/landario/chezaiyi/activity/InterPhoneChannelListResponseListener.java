package com.landario.chezaiyi.activity;

import com.landario.chezaiyi.model.ListItem;
import com.landario.chezaiyi.adapter.ChannelAdapter;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InterPhoneChannelListResponseListener implements com.android.volley.Response.Listener {
	final InterPhoneActivity activity;

	private final boolean refresh;
	private final PullToRefreshLayout layout;

	InterPhoneChannelListResponseListener(InterPhoneActivity activity,
			boolean refresh, PullToRefreshLayout layout) {
		this.activity = activity;
		this.refresh = refresh;
		this.layout = layout;
	}

	@Override
	public void onResponse(Object response) {
		parseChannelList((String) response);
	}

	public void parseChannelList(String jsonStr) {
		try {
			// Cleared before parsing, so a reply that fails to parse leaves the list empty.
			activity.channelList.clear();

			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray jsonArray = jsonObject.getJSONArray("body");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);

				ListItem item = new ListItem();
				// summary holds the channel's info; the other fields are named by what they hold.
				item.avatar = obj.optString("channel_avator");
				item.channelId = obj.optString("channel_id");
				item.summary = obj.optString("channel_info");
				item.name = obj.optString("channel_name");
				item.groupId = obj.optString("groupid");

				activity.channelList.add(item);
			}

			// A refresh reuses the adapter and ends the pull. A first load creates the adapter, and
			// so does a refresh after a first load that failed and left none.
			if (refresh && activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
				layout.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				activity.adapter = new ChannelAdapter(activity,activity.channelList);
				activity.listView.setAdapter(activity.adapter);
				if (refresh) {
					layout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
