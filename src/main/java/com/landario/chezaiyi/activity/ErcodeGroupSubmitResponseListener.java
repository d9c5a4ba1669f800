/*
 * Reports the result of a group submit request from ErcodeGroupActivity. errcode "0" shows the
 * success string and any other value shows the server's msg field; either way the screen is then
 * finished.
 */
package com.landario.chezaiyi.activity;

import android.widget.Toast;

import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

class ErcodeGroupSubmitResponseListener implements com.android.volley.Response.Listener {
	final ErcodeGroupActivity activity;

	ErcodeGroupSubmitResponseListener(ErcodeGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		String jsonStr = (String) response;
		parseSubmitResult(jsonStr);
	}

	public void parseSubmitResult(String jsonStr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			String errcode = jsonObject.optString("errcode");

			if ("0".equals(errcode)) {
				Toast.makeText(activity, activity.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
			} else {
				String msg = jsonObject.optString("msg");
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
			// Finishing happens after both outcomes, but not when the reply fails to parse, which
			// keeps the screen open.
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
