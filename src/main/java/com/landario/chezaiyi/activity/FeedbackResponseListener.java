/*
 * On any response to the feedback request, this shows a thank-you toast and finishes the feedback
 * activity. The reply body is not inspected.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;

class FeedbackResponseListener implements
		Response.Listener<String> {

	final YijianFankuiActivity activity;

	FeedbackResponseListener(YijianFankuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Toast.makeText(activity,
				activity.getResources().getString(R.string.thanks),
				Toast.LENGTH_SHORT).show();
		activity.finish();
	}

}
