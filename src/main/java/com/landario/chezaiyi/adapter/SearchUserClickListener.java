/*
 * Opens SearchUserActivity with the intent type set to "search", using the context of the
 * FriendListAdapter it was created with.
 */
package com.landario.chezaiyi.adapter;

import android.content.Intent;
import android.view.View;

import com.landario.chezaiyi.activity.SearchUserActivity;

class SearchUserClickListener implements View.OnClickListener{
	final FriendListAdapter adapter;

	SearchUserClickListener(FriendListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,SearchUserActivity.class);
		intent.setType("search");
		adapter.context.startActivity(intent);
	}
}
