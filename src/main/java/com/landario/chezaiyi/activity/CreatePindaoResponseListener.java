/*
 * Handles the Volley reply to a channel-creation request from CreatePindao. parseCreateResult
 * closes the progress dialog, re-enables the create button and checks errcode. Any value other
 * than "0", including a missing one that optString returns as empty, shows the failure toast. "0"
 * shows the success toast, finishes the running InterPhoneActivity through its static instance,
 * opens a new one and closes the creation screen.
 */
package com.landario.chezaiyi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.landario.chezaiyi.R;

import org.json.JSONException;
import org.json.JSONObject;

class CreatePindaoResponseListener implements com.android.volley.Response.Listener {
	final CreatePindao activity;
	private final ProgressDialog progressDialog;

	CreatePindaoResponseListener(CreatePindao activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onResponse(Object response) {
		parseCreateResult((String) response);
	}

	public void parseCreateResult(String jsonStr) {
		JSONObject jsonObject;
		try {
			// Closing the dialog before parsing means it also closes when the reply is not valid
			// JSON.
			progressDialog.dismiss();
			jsonObject = new JSONObject(jsonStr);
			
			String errcode = jsonObject.optString("errcode");
			activity.createButton.setClickable(true);

			if (!"0".equals(errcode)) {
				Toast.makeText(activity,
						activity.getResources().getString(R.string.toast_create_fail),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity,
						activity.getResources().getString(R.string.toast_create_success),
						Toast.LENGTH_LONG).show();
				
                //关闭对讲群聊列表界面
                InterPhoneActivity.instance.finish();
                
                Intent intent = new Intent(activity, InterPhoneActivity.class);
                activity.startActivity(intent);

				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
