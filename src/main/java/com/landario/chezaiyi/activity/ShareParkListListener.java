/*
 * Parses a page of shared posts into maps in the activity's shareList, then copies them into
 * items, the list the grid adapter shows. shareList is a scratch buffer emptied at each reply,
 * while items grows across load-more calls and is reset only on refresh. On refresh the first post
 * is split off as the cover: its fields are stored on the activity, its image is loaded into
 * coverImage and it is removed before the rest fill the grid. The refresh flag and layout given at
 * construction decide which pull-to-refresh end is reported.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.landario.chezaiyi.adapter.ShareGridAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShareParkListListener implements Response.Listener {
    final ShareParkActivity activity;

    private final boolean refresh;
    private final PullToRefreshLayout layout;

    ShareParkListListener(ShareParkActivity shareParkActivity, boolean refresh, PullToRefreshLayout layout) {
        activity = shareParkActivity;
        this.refresh = refresh;
        this.layout = layout;
    }

    @Override
    public void onResponse(Object obj) {
        parseShareParkList((String) obj);
    }


    public void parseShareParkList(String s) {
        try {
            // Emptied before parsing, so it holds only this reply's posts; a reply that fails to
            // parse leaves it empty.
            activity.shareList.clear();
            JSONObject obj = new JSONObject(s);
            String errCode = obj.optString("errcode");
            // Any errcode other than "0" leaves shareList empty and ends the refresh or load-more
            // as failed.
            if ("0".equals(errCode)) {
                JSONObject body = obj.optJSONObject("body");
                JSONArray shareArray = body.optJSONArray("data2");
                // A missing or empty "data2" array adds nothing: a refresh then empties the grid,
                // and load-more is still ended below.
                if(shareArray!=null && shareArray.length() > 0) {
                    for (int i = 0; i < shareArray.length(); i++) {
                        JSONObject sub = shareArray.getJSONObject(i);
                        Map m = new HashMap();
                        m.put("share_id", sub.optString("share_id"));
                        m.put("uid", sub.optString("uid"));
                        m.put("image_path", sub.optString("image_path"));
                        m.put("content", sub.optString("content"));
                        m.put("create_time", sub.optString("create_time"));
                        m.put("car_tach_id", sub.optString("car_tach_id"));
                        m.put("username", sub.optString("username"));
                        m.put("car_name", sub.optString("car_name"));
                        activity.shareList.add(m);
                    }
                    // Only a refresh takes the first post's fields: it is the cover a tap opens.
                    if (refresh) {
                    activity.shareId = (String) ((Map) activity.shareList.get(0)).get("share_id");
                    activity.imagePath = (String) ((Map) activity.shareList.get(0)).get("image_path");
                    activity.createTime = (String) ((Map) activity.shareList.get(0)).get("create_time");
                    activity.username = (String) ((Map) activity.shareList.get(0)).get("username");
                    activity.carName = (String) ((Map) activity.shareList.get(0)).get("car_name");
                    }
                    if (refresh) {
                        // 刷新加载第一条数据
                        MyApplication.imageLoader.displayImage((String) ((Map) activity.shareList.get(0)).get("image_path"), activity.coverImage, MyApplication.displayOptions);
                        // Index 0 is removed only after it has been read, which keeps the cover
                        // out of the grid. Example: posts A, B, C give cover A and a grid of B and
                        // C.
                        activity.shareList.remove(0);
                        activity.items.clear();
                        activity.items.addAll(activity.shareList);
                        // Refresh builds a new adapter. Load-more notifies shareAdapter, or builds
                        // it when the first load failed and left none.
                        activity.shareAdapter = new ShareGridAdapter(activity, activity.items);
                        activity.listView.setAdapter(activity.shareAdapter);
                        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        // Load-more appends this page after what is already shown. Example: 6
                        // items plus a page of 4 gives 10.
                        activity.items.addAll(activity.shareList);
                        if (activity.shareAdapter == null) {
                            activity.shareAdapter = new ShareGridAdapter(activity, activity.items);
                            activity.listView.setAdapter(activity.shareAdapter);
                        }
                        activity.shareAdapter.notifyDataSetChanged();
                    }
                } else if (refresh) {
                    // An empty refreshed page clears the grid, but the cover image and the stored
                    // cover fields keep their previous values.
                    activity.items.clear();
                    activity.shareAdapter = new ShareGridAdapter(activity, activity.items);
                    activity.listView.setAdapter(activity.shareAdapter);
                    layout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
                // Runs on errcode "0" for refresh and load-more alike, so a refresh also reports
                // load-more finished, and a load-more with posts is ended only here.
                layout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            } else if (refresh) {
                layout.refreshFinish(PullToRefreshLayout.FAIL);
            } else {
                layout.loadMoreFinish(PullToRefreshLayout.FAIL);
            }
        } catch (JSONException e) {
            // On a parse error, no finish of any kind is reported to the layout.
            e.printStackTrace();
        }
    }
}
