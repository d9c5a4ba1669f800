/*
 * Turns a user search reply into an Account and opens SearchDetailActivity with it as the
 * serializable "user" extra, then finishes the search screen. Success is judged by msg equal to
 * "success", not by errcode; anything else shows the user_not_exist toast.
 */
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
			String msg = jsonobject.optString("msg");
			// Example: a reply with msg "fail" or no msg at all takes this branch and returns
			// before body is read.
			if (!"success".equals(msg)) {
				Toast.makeText(activity, activity.getResources().getString(R.string.user_not_exist), Toast.LENGTH_SHORT)
						.show();

				return;
			}
			// getJSONObject throws when body is absent, which lands in the catch and leaves the
			// search screen open.
			JSONObject body = jsonobject.getJSONObject("body");
			account.avatar = body.optString("u_avator");
			account.huanXinId = body.optString("u_huaixin");
			account.nickname = body.optString("u_name");
			account.phone = body.optString("u_phone");
			account.uid = body.optString("uid");
			Intent intent = new Intent(activity, com.landario.chezaiyi.activity.SearchDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", account);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
			return;
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}
}
