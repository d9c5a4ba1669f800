/*
 * Parses the album timeline response into TimeLineFragment's groupTitles and childItems through
 * parseAlbums, then updates the list. One instance serves one request. Its refresh flag decides
 * whether the result replaces and caches the lists or goes onto them as the next page. A
 * successful parse ends the matching refreshLayout indicator with SUCCEED, and a caught
 * JSONException or a non-"0" errcode ends it with FAIL.
 */
package com.landario.chezaiyi.fragments;

import com.android.volley.Response;
import com.landario.chezaiyi.adapter.StatusExpandableAdapter;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TimeLineAlbumListener
 * @Description: 时间轴加载数据的响应监听对象
 * 
 */
class TimeLineAlbumListener implements Response.Listener {

	private final boolean refresh;

	final TimeLineFragment fragment;

	TimeLineAlbumListener(TimeLineFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void onResponse(Object response) {
		// The cast needs the request to deliver its reply as a String.
		loadTimeLine((String) response);
	}

	public void loadTimeLine(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optString gives "" when errcode is absent, which counts as a failure.
			String errcode = jsonObject.optString("errcode");
			if ("0".equals(errcode)) {
				// On refresh the raw response goes to the cache file, then groups and children are
				// cleared before parsing.
				if (refresh) {
					// The cache is written before the lists are cleared and refilled, so it holds
					// the same text the screen is rebuilt from.
					TimeLineFragment.writeCache(fragment, response);
					fragment.childItems.clear();
					fragment.groupTitles.clear();
				}
				JSONArray journeyList = jsonObject.optJSONArray("body");
				TimeLineFragment.parseAlbums(fragment, journeyList);

				// Load-more calls notifyDataSetChanged on the existing adapter, so a refresh must
				// have set it first.
				if (refresh) {
					// A refresh builds a fresh adapter over the fragment's current lists and
					// mediaType.
					fragment.adapter = new StatusExpandableAdapter(
							fragment.getActivity(), fragment.groupTitles,
							fragment.childItems, fragment.mediaType);
					fragment.listView.setAdapter(fragment.adapter);
					fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					fragment.adapter.notifyDataSetChanged();
					fragment.refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
				}

				// Every group is expanded after each load, including groups that were already
				// expanded.
				for (int i = 0; i < fragment.groupTitles.size(); i++) {
					// This runs after setAdapter or notifyDataSetChanged, so the indices match the
					// groups the list now holds.
					fragment.listView.expandGroup(i);
				}
				// Returning here keeps the FAIL handling below from also running after a success.
				return;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A malformed response or a nonzero errcode leaves the lists as they were and ends the
		// refresh or load-more as failed.
		if (refresh) {
			fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		} else {
			fragment.refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
		}
	}
}
