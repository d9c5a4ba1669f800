package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

class SearchUserSuccessListener implements
		com.android.volley.Response.Listener {

	final SearchUserActivity activity;

	SearchUserSuccessListener(SearchUserActivity searchuseractivity) {
		activity = searchuseractivity;
	}

	@Override
	public void onResponse(Object obj) {
		parseSearchUser((String) obj);
	}

	public void parseSearchUser(String s) {
		try {
			Account account;
			JSONObject jsonobject;
			account = new Account();
			jsonobject = new JSONObject(s);
			String s1 = jsonobject.optString("msg");
			// Success is keyed on msg equal to "success", not on errcode as in the other
			// listeners.
			if (!"success".equals(s1)) {
				Toast.makeText(activity, activity.getResources().getString(R.string.user_not_exist), 0)
						.show();

				return;
			}
			// A missing body throws JSONException, which is caught below, so no screen opens.
			JSONObject jsonobject1 = jsonobject.getJSONObject("body");
			String s2 = jsonobject1.optString("u_avator");
			String s3 = jsonobject1.optString("u_huaixin");
			String s4 = jsonobject1.optString("u_name");
			String s5 = jsonobject1.optString("u_phone");
			String s6 = jsonobject1.optString("uid");
			account.userId = s2;
			account.token = s3;
			account.nickname = s4;
			account.avatar = s5;
			account.mobile = s6;
			Intent intent = new Intent(activity, com.landario.chezaiyi.activity.SearchDetailActivity.class);
			Bundle bundle = new Bundle();
			// Account must be Serializable. It is passed to SearchDetailActivity under the key
			// user.
			bundle.putSerializable("user", account);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			// Finishing here means going back from the detail screen skips the search screen.
			activity.finish();
			return;
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}
}
