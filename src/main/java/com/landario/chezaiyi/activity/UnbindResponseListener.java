/*
 * Handles the unbind reply for CarManage. The progress dialog closes first. On errcode "0", the
 * stored tach preferences are cleared and onResume is called directly so the activity's resume
 * logic runs again. A reply that cannot be parsed shows the network-error text instead.
 */
package com.landario.chezaiyi.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindResponseListener implements Response.Listener<String> {
	private final ProgressDialog dialog;
	final CarManage carManage;

	UnbindResponseListener(CarManage carManage, ProgressDialog dialog) {
		this.carManage = carManage;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(String response) {
		// Dismissed before parsing so the dialog closes on success, failure and a reply that is
		// not JSON alike.
		dialog.dismiss();
		try {
			JSONObject json = new JSONObject(response);
			String errcode = json.optString("errcode");
			if ("0".equals(errcode)) {
				carManage.clearTachPrefs();
				carManage.onResume();
			}
			// msg is read after the success check, so success and failure both show the server's
			// text.
			String msg = json.optString("msg");
			Toast.makeText(carManage, msg, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(carManage, carManage.getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

}
