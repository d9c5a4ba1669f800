/*
 * Binds a device to the current user's car. The user enters an id and a password, and a signed
 * post sends them together with the car id and the user id. The car id comes from the preferences
 * file named by the filename extra; the user id comes from the "user" preferences. A progress
 * dialog is shown and handed, with the activity, to BindChezaiyiCallback, which receives the
 * server reply.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

public class BindChezaiyi extends Activity implements View.OnClickListener{
	private TextView titleView;
	private ImageView backButton;
	private EditText nameInput;
	private EditText pwdInput;
	private Button bindButton;
	String mid;
	String password;
	/**
	 * Name of the preferences file that holds this car's carid, supplied by the caller.
	 */
	String carFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.activity_bind_chezaiyi);
		carFileName = this.getIntent().getStringExtra("filename");
		initViews();
		bindButton.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.bind_tach));
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		nameInput = (EditText) findViewById(R.id.bind_czy_name);
		// The id field starts with a fixed value that the user can overwrite.
		nameInput.setText("20160405125010000000");
		pwdInput = (EditText) findViewById(R.id.bind_czy_pwd);
		bindButton = (Button) findViewById(R.id.bind_czy_btn);
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.ret);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret:
			BindChezaiyi.this.finish();
			break;
		case R.id.bind_czy_btn:
			bindDevice();
			break;
		}
	}

	private void bindDevice() {
		// Neither value is trimmed or checked before sending.
		mid = nameInput.getText().toString();
		password = pwdInput.getText().toString();
		SharedPreferences preferences = BindChezaiyi.this.getSharedPreferences("user", MODE_PRIVATE);
		String owner = preferences.getString("userid", null);
		SharedPreferences carPreferences= BindChezaiyi.this.getSharedPreferences(carFileName, MODE_PRIVATE);
		// Null when the named file has no carid entry.
		String carId = carPreferences.getString("carid", null);

		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addBodyParameter("carid", carId);
		params.addBodyParameter("mid", mid);
		params.addBodyParameter("password", password);
		params.addBodyParameter("uid", owner);
		ProgressDialog progressDialog= new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.toast_binding));
		// Touches outside the dialog do not dismiss it, though Back still can.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The callback gets this dialog as well as the activity, so the reply handler can close
		// it.
		RequestSigner.sendSignedPost(params, ApiUrls.bindTachUrl, new BindChezaiyiCallback(this,progressDialog));
	
	}

}
