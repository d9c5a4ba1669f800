/*
 * Volley success callback for SearchUserActivity. onResponse casts the raw reply to String, so a
 * reply of any other type throws ClassCastException; onInfoChanged then reports success and closes
 * the screen.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.landario.chezaiyi.R;

class ChangeChannelInfoSuccessListener implements
		com.android.volley.Response.Listener {

	final SearchUserActivity activity;

	ChangeChannelInfoSuccessListener(SearchUserActivity searchuseractivity) {
		activity = searchuseractivity;
	}

	@Override
	public void onResponse(Object obj) {
		onInfoChanged((String) obj);
	}

	/**
	 * The body s is not read. The result is RESULT_OK (-1), with the searched input under msg.
	 */
	public void onInfoChanged(String s) {
		Toast.makeText(activity, activity.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.putExtra("msg", activity.input);
		// setResult runs before finish, so the result is in place when the screen closes.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
