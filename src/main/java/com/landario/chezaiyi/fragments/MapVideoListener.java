/*
 * Turns MapFragment's video list response into one Map per entry, appends each Map to the
 * fragment's photoList and redraws the markers. onResponse casts the reply to String, so the
 * request must deliver text. An errcode of "0" is the only success. On a parse failure the stack
 * trace is printed and addMarkers is skipped, but entries added before a bad element stay in
 * photoList.
 */
package com.landario.chezaiyi.fragments;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MapVideoListener implements Response.Listener {

	final MapFragment fragment;

	MapVideoListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		loadVideos((String) response);
	}

	/**
	 * Parses like the album listener, but reads filename, lon, pic and size; lon is stored under
	 * "lan" so both map shapes share one key.
	 */
	public void loadVideos(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String errcode = jsonObject.optString("errcode");
			if ("0".equals(errcode)) {
				JSONArray arr = jsonObject.optJSONArray("body");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					// optString returns "" for a missing key, so no map value is ever null.
					String path = obj.optString("filename");
					String lan = obj.optString("lon");
					String lat = obj.optString("lat");
					String img = obj.optString("pic");
					String size = obj.optString("size");
					map.put("path", path);
					map.put("lan", lan);
					map.put("lat", lat);
					map.put("image", img);
					map.put("size", size);
					fragment.photoList.add(map);
				}
				// addMarkers gets the whole photoList, including entries from earlier responses. A
				// non-zero errcode shows nothing.
				fragment.addMarkers(fragment.photoList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
