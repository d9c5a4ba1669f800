package com.landario.chezaiyi.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.landario.chezaiyi.R;

class CreatePindaoErrorListener implements com.android.volley.Response.ErrorListener {
	final CreatePindao activity;
	private final ProgressDialog progressDialog;

	CreatePindaoErrorListener(CreatePindao activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	/**
	 * A failed request closes the dialog and re-enables the create button, so the user can try again.
	 */
	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		progressDialog.dismiss();
		activity.createButton.setClickable(true);
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
}
