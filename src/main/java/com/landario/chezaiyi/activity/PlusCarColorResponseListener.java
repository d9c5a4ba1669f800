package com.landario.chezaiyi.activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.landario.chezaiyi.adapter.ColorListAdapter;

class PlusCarColorResponseListener implements Response.Listener<String>{

	final PlusCarColorActivity activity;

	PlusCarColorResponseListener(PlusCarColorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// errcode is not checked, so any reply with a body array fills the list; a reply without
		// one throws JSONException and leaves the list as it was.
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray body = jsonObject.getJSONArray("body");
			for (int i = 0; i < body.length(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject item = body.getJSONObject(i);
				String color = item.optString("code_desc");
				map.put("color", color);
				activity.colors.add(map);
				// The adapter is recreated for every color, so the list shows all colors once the
				// loop ends. colors is not cleared, so a repeated response appends the same colors
				// again.
				activity.colorAdapter = new ColorListAdapter(activity.colors,activity.getApplicationContext());
				activity.colorList.setAdapter(activity.colorAdapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
