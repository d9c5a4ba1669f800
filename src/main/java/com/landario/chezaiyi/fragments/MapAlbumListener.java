/*
 * Parses the album reply into maps of album_id, lan, lat and image strings and appends them to the
 * MapFragment's photoList. It then has the fragment add markers for the whole list. When errcode
 * is not "0", it shows the reply's msg as a short toast instead.
 */
package com.landario.chezaiyi.fragments;

import android.widget.Toast;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MapAlbumListener implements Response.Listener {

	final MapFragment fragment;

	MapAlbumListener(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		loadAlbums((String) response);
	}

	public void loadAlbums(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String errcode = jsonObject.optString("errcode");
			if ("0".equals(errcode)) {
				JSONArray arr = jsonObject.optJSONArray("body");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					String id = obj.optString("album_id");
					String lan = obj.optString("lan");
					String lat = obj.optString("lat");
					String path = obj.optString("image");
					map.put("album_id", id);
					map.put("lan", lan);
					map.put("lat", lat);
					map.put("image", path);
					// photoList is appended to and not cleared, so addMarkers receives earlier
					// albums as well as this reply's.
					fragment.photoList.add(map);
				}
				fragment.addMarkers(fragment.photoList);
			} else {
				Toast.makeText(fragment.getActivity(),
						jsonObject.opt("msg").toString(), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
