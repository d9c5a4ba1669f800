/*
 * Volley error callback for PersonalCenterActivity requests. Any failure, whatever its cause,
 * shows the network-error string as a short toast and changes no other state.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.landario.chezaiyi.R;

class PersonalCenterErrorListener implements Response.ErrorListener{
	
	final PersonalCenterActivity activity;

	PersonalCenterErrorListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}

}
