/*
 * Volley success callback for SearchUserActivity. onResponse needs a String reply, and
 * onNameChanged toasts the localized success text before it sets the result.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.landario.chezaiyi.R;

class ChangeChannelNameSuccessListener implements
		com.android.volley.Response.Listener {

	final SearchUserActivity activity;

	ChangeChannelNameSuccessListener(SearchUserActivity searchuseractivity) {
		activity = searchuseractivity;
	}

	@Override
	public void onResponse(Object obj) {
		onNameChanged((String) obj);
	}

	/**
	 * Ignores s, returns RESULT_OK (-1) with activity.input as the msg extra, and then closes the
	 * screen.
	 */
	public void onNameChanged(String s) {
		Toast.makeText(activity, activity.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		// msg holds activity.input as it stands when the reply arrives, not as it stood when the
		// request was sent.
		intent.putExtra("msg", activity.input);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}
}
