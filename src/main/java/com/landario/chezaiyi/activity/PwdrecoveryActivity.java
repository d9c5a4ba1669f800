/*
 * Runs a password-reset screen with two signed requests through the shared request queue: one asks
 * for a verification code for the entered account, and the other sends that code with the new
 * password twice. Each click first copies all four inputs into fields, and then the clicked view
 * picks the action. The listeners and the countdown handler all receive this activity.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.HashMap;
import java.util.Map;

public class PwdrecoveryActivity extends Activity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private EditText usernameInput, newPwdInput, confirmPwdInput, codeInput;
	Button getCodeButton;
	private Button loginButton;
	/**
	 * Starts at 60 and is package-visible, like getCodeButton, so the countdown handler holding
	 * this activity can reach it.
	 */
	int countdownSeconds = 60;
	String account, newPassword, confirmPassword, code;
	Handler countdownHandler = new PwdRecoveryCodeCountdownHandler(this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.ret);
		titleView = (TextView) findViewById(R.id.title);
		getCodeButton = (Button) findViewById(R.id.recovery_getverification_btn);
		usernameInput = (EditText) findViewById(R.id.recovery_username);
		newPwdInput = (EditText) findViewById(R.id.recovery_new_pwd_et);
		confirmPwdInput = (EditText) findViewById(R.id.recovery_sure_pwd_et);
		codeInput = (EditText) findViewById(R.id.recovery_verification_code);
		loginButton = (Button) findViewById(R.id.recovery_login_btn);
	}

	private void submitRecovery(Map<String, String> params) {
		// Sends the reset to findPwdUrl; success and failure go to listeners that receive this
		// activity.
		RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.findPwdUrl,
			params, new PwdRecoveryResetResponseListener(this),
				new PwdRecoveryResetErrorListener(this));
	}

	private void sendVerificationCode(Map<String, String> params) {

		// Adds the SMS type to the caller's map, so the map passed in is changed before it is
		// sent.
		params.put("sms_type", "3");
		RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.getCodeUrl,
				params, new PwdRecoveryCodeResponseListener(this),
				new PwdRecoveryCodeErrorListener(this));
	}

	@Override
	public void onClick(View v) {
		// Every click, even back, refreshes these four fields from the inputs, so each case sees
		// what is typed now.
		account = usernameInput.getText().toString();
		newPassword = newPwdInput.getText().toString();
		confirmPassword = confirmPwdInput.getText().toString();
		code = codeInput.getText().toString();
		switch (v.getId()) {
		case R.id.ret:
			finish();
			break;
		case R.id.recovery_getverification_btn:
			// 先判断用户填写的是手机还是邮箱
			if (account.isEmpty()) {
				Toast.makeText(this,
						getResources().getString(R.string.toast_input_account),
						Toast.LENGTH_SHORT).show();
				break;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("login_name", account);
			// matches needs the whole string to be eleven digits: "12345678901" gives type 1 with
			// setphone_, while ten digits or an address with @ falls to type 2 with setmail_.
			if (account.matches("\\d{11}")) {
				// 手机号码
				params.put("type", "1");
				params.put("code_type", "setphone_");
			} else {
				// 邮箱
				params.put("type", "2");
				params.put("code_type", "setmail_");
			}
			sendVerificationCode(params);
			break;
		case R.id.recovery_login_btn:
			params = new HashMap<String, String>();
			params.put("login_name", account);
			params.put("code", code);
			params.put("new_pwd", newPassword);
			params.put("new_pwd2", confirmPassword);
			// The map is filled before this check, and a mismatch only shows a toast. Two empty
			// passwords count as equal and are sent.
			if (!newPassword.equals(confirmPassword)) {
				Toast.makeText(
						this,
						getResources().getString(R.string.toast_different_pwd),
						Toast.LENGTH_SHORT).show();
				break;
			}
			submitRecovery(params);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_recovery);
		MyApplication.cachedList.add(this);
		initViews();
		// 点击事件监听
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// 界面元素属性设置
		titleView.setText(getResources().getString(R.string.login_findpwd));
	}

}
