/*
 * Turns an AnFang page reply into the fragment's grouped lists and shows them through the list
 * view and pull-to-refresh layout. A refresh clears items and dataList first, so the page replaces
 * them, while load-more appends after what is already there. Each body entry adds its key to
 * dataList and a list of content and create_time maps to items, so dataList index n labels group n
 * in items.
 */
package com.landario.chezaiyi.fragments;

import com.android.volley.Response;
import com.landario.chezaiyi.adapter.MyPublicAdapter;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AnFangResponseListener
 * @Description: 安防加载数据的响应监听对象
 * 
 */
class AnFangResponseListener implements Response.Listener {

	private final boolean refresh;
	private final PullToRefreshLayout layout;
	final AnFangFragment fragment;

	AnFangResponseListener(AnFangFragment fragment,
			boolean refresh, PullToRefreshLayout layout) {
		this.fragment = fragment;
		this.refresh = refresh;
		this.layout = layout;
	}

	@Override
	public void onResponse(Object response) {
		// Volley hands the body over as an Object, and it is cast to String before parsing.
		loadAnFangList((String) response);
	}

	public void loadAnFangList(String response) {
		// Clearing happens before the errcode check, so a refresh answered with a nonzero errcode
		// still ends with empty lists and an adapter over them.
		if (refresh) {
			fragment.items.clear();
			fragment.dataList.clear();
		}

		try {
			JSONObject jsonObject = new JSONObject(response);
			String errcode = jsonObject.optString("errcode");
			// optString also turns a numeric 0 into "0", so either form counts as success.
			if ("0".equals(errcode)) {
				JSONArray journeyList = jsonObject.optJSONArray("body");
				for (int n = 0; journeyList != null && n < journeyList.length(); n++) {
					JSONObject obj = journeyList.optJSONObject(n);
					String date = obj.optString("key");
					fragment.dataList.add(date);
					JSONArray dataList = obj.optJSONArray("data");
					// records is replaced for each group, so after the loop it holds only the last
					// group's entries.
					fragment.records = new ArrayList<Map<String, String>>();
					for (int m = 0; m < dataList.length(); m++) {
						Map<String, String> item = new HashMap<String, String>();
						JSONObject data = dataList.getJSONObject(m);
						String content = data.optString("content");
						String time = data.optString("create_time");
						item.put("content", content);
						item.put("create_time", time);
						fragment.records.add(item);
					}
					fragment.items.add(fragment.records);
				}
			}

			// A refresh builds an adapter; load-more calls notifyDataSetChanged on the existing
			// one, or builds it when no refresh has succeeded yet.
			if (refresh) {
				fragment.adapter = new MyPublicAdapter(fragment.items,
						fragment.dataList, "anfang", fragment.getActivity());
				fragment.listView.setAdapter(fragment.adapter);
				layout.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else {
				if (fragment.adapter == null) {
					fragment.adapter = new MyPublicAdapter(fragment.items,
							fragment.dataList, "anfang", fragment.getActivity());
					fragment.listView.setAdapter(fragment.adapter);
				}
				fragment.adapter.notifyDataSetChanged();
				layout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
			}

		} catch (JSONException e) {
			// On a JSONException neither refreshFinish nor loadMoreFinish runs.
			e.printStackTrace();
		}
	}

}
