/*
 * Turns each body entry into a map keyed user_name, create_time, comment and u_avator, and appends
 * it to the comments list shared with the activity. After parsing, the pull-to-refresh layout is
 * ended as succeeded on whichever path the refresh flag picks, and the comment input is emptied.
 */
package com.landario.chezaiyi.activity;

import com.android.volley.Response;
import com.landario.chezaiyi.adapter.ShareCommentAdapter;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a comment reply into activity.comments. Refresh installs a new adapter, and load-more
 * notifies the existing one, or installs it when a failed first load left none.
 */
class ShareParkCommentListener implements Response.Listener {
    final ShareParkDetailActivity activity;

    private final boolean refresh;

    ShareParkCommentListener(ShareParkDetailActivity shareParkDetailActivity, boolean refresh) {
        activity = shareParkDetailActivity;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Object obj) {
        parseComments((String) obj);
    }

    public void parseComments(String s) {
        try {
            JSONObject obj = new JSONObject(s);
            String errCode = obj.optString("errcode");
            // Only errcode "0" adds comments; any other code still reaches the adapter step, ends
            // the layout as succeeded and empties the input.
            if ("0".equals(errCode)) {
                // getJSONArray throws when body is missing, which jumps to the catch and skips the
                // layout and input steps below.
                JSONArray dataArr = obj.getJSONArray("body");
                for (int i = 0; i < dataArr.length(); i++) {
                    Map m = new HashMap();
                    JSONObject sub = dataArr.optJSONObject(i);
                    String userName = sub.optString("user_name");
                    String createTime = sub.optString("create_time");
                    String comment = sub.optString("comment");
                    String avator = sub.optString("u_avator");
                    m.put("user_name", userName);
                    m.put("create_time", createTime);
                    m.put("comment", comment);
                    m.put("u_avator", avator);
                    // The list is only appended to here, so comments already in it stay ahead of
                    // this reply's ones.
                    activity.comments.add(m);
                }
            }
            if (refresh) {
                activity.commentAdapter = new ShareCommentAdapter(activity.comments);
                activity.commentList.setAdapter(activity.commentAdapter);
                activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                if (activity.commentAdapter == null) {
                    activity.commentAdapter = new ShareCommentAdapter(activity.comments);
                    activity.commentList.setAdapter(activity.commentAdapter);
                }
                activity.commentAdapter.notifyDataSetChanged();
                activity.refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
            // Runs for refresh and load-more alike, after the layout has been ended.
            activity.commentInput.setText("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
