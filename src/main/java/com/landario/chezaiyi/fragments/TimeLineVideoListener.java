/*
 * Applies the video timeline response to TimeLineFragment. On errcode "0", a refresh caches the
 * raw text, clears groupTitles and childItems, parses through parseVideos and installs a new
 * StatusExpandableAdapter. A load-more parses onto the existing lists and notifies the adapter
 * already set. The PullToRefreshLayout given at construction is the one finished, with SUCCEED or
 * FAIL, so it must be the layout whose gesture started this request.
 */
package com.landario.chezaiyi.fragments;

import com.android.volley.Response;
import com.landario.chezaiyi.adapter.StatusExpandableAdapter;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimeLineVideoListener implements Response.Listener {

	private final boolean refresh;
	private final PullToRefreshLayout layout;
	final TimeLineFragment fragment;

	TimeLineVideoListener(TimeLineFragment fragment,
			boolean refresh, PullToRefreshLayout layout) {
		this.fragment = fragment;
		this.refresh = refresh;
		this.layout = layout;
	}

	@Override
	public void onResponse(Object response) {
		// The cast needs the request to deliver its reply as a String.
		refreshTimeLine((String) response);
	}

	public void refreshTimeLine(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optString gives "" when errcode is absent, which counts as a failure.
			String errcode = jsonObject.optString("errcode");
			if ("0".equals(errcode)) {
				// Only a good response is cached and replaces the lists.
				if (refresh) {
					// The cache is written before the lists are cleared and rebuilt, so it holds
					// the text the screen is built from.
					TimeLineFragment.writeCache(fragment, response);
					fragment.groupTitles.clear();
					fragment.childItems.clear();
				}
				JSONArray journeyList = jsonObject.optJSONArray("body");
				// Uses parseVideos, not parseAlbums, and finishes the layout passed in
				// rather than fragment.refreshLayout.
				TimeLineFragment.parseVideos(fragment, journeyList);

				// A new adapter is built only on refresh; load-more needs one already set.
				if (refresh) {
					fragment.adapter = new StatusExpandableAdapter(
							fragment.getActivity(), fragment.groupTitles,
							fragment.childItems, fragment.mediaType);
					fragment.listView.setAdapter(fragment.adapter);
					layout.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					fragment.adapter.notifyDataSetChanged();
					layout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
				}

				// All groups are expanded again after each response.
				for (int i = 0; i < fragment.groupTitles.size(); i++) {
					// This runs after the adapter is set or notified, so the indices match the new
					// group count.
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
			layout.refreshFinish(PullToRefreshLayout.FAIL);
		} else {
			layout.loadMoreFinish(PullToRefreshLayout.FAIL);
		}
	}

}
