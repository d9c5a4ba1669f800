package com.landario.chezaiyi.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.android.volley.Response;
import com.landario.chezaiyi.adapter.MyPublicAdapter;

/**
 * 接受我的分享列表返回的数据
 *
 */
class MyPublicListListener implements Response.Listener<String>{

	final MyPublicActivity activity;

	MyPublicListListener(MyPublicActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only an errcode of "0" adds data. Any other reply still rebuilds the adapter from whatever
	 * titles and groups already hold. A reply that is not valid JSON goes to the catch
	 * and skips the rebuild.
	 */
	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			//返回成功
			if ("0".equals(jsonObject.optString("errcode"))) {
				JSONObject body = jsonObject.optJSONObject("body");
				// optJSONArray returns null when "list" is absent, as for a user with no shares;
				// such a reply adds no group.
				JSONArray list = body.optJSONArray("list");
				for (int m = 0; list != null && m < list.length(); m++) {
					JSONObject item = list.getJSONObject(m);
					String title = item.optString("key");
					activity.titles.add(title);
					JSONArray data = item.optJSONArray("data");
					// Each group gets a new list. The entry added to groups lines up by index
					// with the title just added to titles.
					activity.currentGroup = new ArrayList<Map<String, String>>();
					for (int j = 0; j < data.length(); j++) {
						Map<String, String> map = new HashMap<String, String>();
						JSONObject share = data.optJSONObject(j);
						String content = share.optString("content");
						String create_time = share.optString("create_time");
						String image_path = share.optString("image_path");
						String share_id = share.optString("share_id");
						String car_name = share.optString("car_name");
						String username = share.optString("username");
						map.put("content", content);
						map.put("create_time", create_time);
						map.put("image_path", image_path);
						map.put("share_id", share_id);
						map.put("username", username);
						map.put("car_name", car_name);
						activity.currentGroup.add(map);
					}
					activity.groups.add(activity.currentGroup);	
				}
				//系统提示信息
				JSONObject data = body.optJSONObject("data");
				String no_read_num = data.optString("no_read_num");
				if("0".equals(no_read_num)){
					activity.messageCount.setVisibility(View.GONE);
				}else{
					activity.messageCount.setVisibility(View.VISIBLE);
					activity.messageCount.setText(no_read_num);
					JSONArray no_read_list = data.optJSONArray("no_read_list");
					for(int p=0;p<no_read_list.length();p++){
						Map<String, String> map = new HashMap<String, String>();
						JSONObject item = no_read_list.optJSONObject(p);
						String commont = item.optString("commont");
						String create_time = item.optString("create_time");
						String image_path = item.optString("image_path");
						String share_id = item.optString("share_id");
						String u_avator = item.optString("u_avator");
						String user_name = item.optString("user_name");
						map.put("commont", commont);
						map.put("create_time", create_time);
						map.put("image_path", image_path);
						map.put("share_id", share_id);
						map.put("u_avator", u_avator);
						map.put("user_name", user_name);
						activity.unreadComments.add(map);
					}
				}
			}
			// The adapter is created again on every response, after both lists are fully built.
			activity.adapter = new MyPublicAdapter(activity.groups,activity.titles,"mypublic",activity);
			activity.listView.setAdapter(activity.adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
