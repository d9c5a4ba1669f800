/*
 * Registration screen where the user signs up with a phone number or an email address. The
 * selected tab changes the account field's hint, and that hint is later compared with the phone
 * string to send type 1 (phone) or 2 (email). Requesting a code starts the countdown handler and
 * posts a signed request with the account. Registering posts the account, both passwords, the code
 * and the type through RequestSigner, but only when the two passwords match. Responses go to
 * success and error listener objects that are built with this activity.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.graphics.Color;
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

public class RegistActivity extends Activity implements View.OnClickListener {
    private TextView phoneTab, mailboxTab;
    private EditText usernameInput, newPasswordInput, confirmPasswordInput;
    private EditText verificationInput;
    private Button registerButton;
    Button getCodeButton;
    private View phoneIndicator, mailboxIndicator;
    private ImageView backButton;
    private TextView titleText;
    private String account, password, confirmPassword, verificationCode;
    /**
     * Starting value of the countdown that begins when a code is requested.
     */
    int countdownSeconds = 60;
    /**
     * Request fields for registration, created once in onCreate and reused. Each register tap
     * overwrites the same keys.
     */
    private Map params;

    private void initParams() {
        params = new HashMap();
    }

    private void setListeners() {
        mailboxTab.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.register));
    }

    private void findViews() {
        phoneTab = (TextView) findViewById(R.id.phone_regist);
        mailboxTab = (TextView) findViewById(R.id.mailbox_regist);
        usernameInput = (EditText) findViewById(R.id.regist_username_et);
        newPasswordInput = (EditText) findViewById(R.id.regist_new_pwd_et);
        confirmPasswordInput = (EditText) findViewById(R.id.regist_sure_pwd_et);
        verificationInput = (EditText) findViewById(R.id.regist_Verification_code);
        registerButton = (Button) findViewById(R.id.regiest_btn);
        getCodeButton = (Button) findViewById(R.id.regist_getverification_btn);
        phoneIndicator = findViewById(R.id.regist_seek);
        mailboxIndicator = findViewById(R.id.regist_seek2);
        backButton = (ImageView) findViewById(R.id.ret);
        titleText = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        MyApplication.cachedList.add(this);
        findViews();
        initParams();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        // All four inputs are read on every click, before the switch, so each branch sees the
        // current text.
        account = usernameInput.getText().toString();
        password = newPasswordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        verificationCode = verificationInput.getText().toString();
        switch (v.getId()) {
            case R.id.ret:
                finish();
                break;
            case R.id.phone_regist:
                usernameInput.setHint(getResources().getString(R.string.phone));
                mailboxTab.setTextColor(Color.parseColor("#808080"));
                phoneTab.setTextColor(Color.parseColor("#0072a5"));
                phoneIndicator.setVisibility(View.VISIBLE);
                mailboxIndicator.setVisibility(View.GONE);
                break;
            case R.id.mailbox_regist:
                usernameInput.setHint(getResources().getString(R.string.email));
                mailboxTab.setTextColor(Color.parseColor("#0072a5"));
                phoneTab.setTextColor(Color.parseColor("#808080"));
                phoneIndicator.setVisibility(View.GONE);
                mailboxIndicator.setVisibility(View.VISIBLE);
                break;
            case R.id.regist_getverification_btn: {
                // The code request builds its own map, so its fields never mix with the
                // registration map.
                Map params = new HashMap();
                // An empty account only shows a toast. No countdown is started and no request is
                // sent.
                if (account.equals("") || account.isEmpty()) {
                    Toast.makeText(this,
                            getResources().getString(R.string.toast_input_account),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (usernameInput.getHint().equals(
                            getResources().getString(R.string.phone))) {
                        params.put("type", "1");
                    } else {
                        params.put("type", "2");
                    }
                    // The countdown starts as soon as the request is sent, before any reply
                    // arrives.
                    countdownHandler.sendEmptyMessage(1);
                    params.put("login_name", account);
                    requestVerificationCode(params);
                }
                break;
            }
            case R.id.regiest_btn:
                // If the passwords differ, the tap does nothing and shows no message.
                if (password != null && confirmPassword != null
                        && password.equals(confirmPassword)) {
                    params.put("login_name", account);
                    params.put("u_pwd", password);
                    params.put("u_pwd2", confirmPassword);
                    params.put("code", verificationCode);
                    // The type follows the hint set by the tabs: phone gives 1, anything else
                    // gives 2.
                    if (usernameInput.getHint().equals(
                            getResources().getString(R.string.phone))) {
                        params.put("type", "1");
                    } else {
                        params.put("type", "2");
                    }
                    registerUser(params);
                }
                break;
        }
    }

    private void requestVerificationCode(Map params) {
        // sms_type is added to the map the caller built, so the request carries type, login_name
        // and sms_type.
        params.put("sms_type", "1");
        RequestSigner.addSignedRequest(MyApplication.requestQueue,
                ApiUrls.getCodeUrl, params, new SendCodeSuccessListener(
                        this), new SendCodeErrorListener(this));
    }

    private void registerUser(Map params) {
        RequestSigner.addSignedRequest(MyApplication.requestQueue,
                ApiUrls.registerUrl, params, new RegisterSuccessListener(
                        this), new RegisterErrorListener(this));
    }

    /**
     * Built with this activity when the activity object is created, so it exists before any click
     * can send it message 1.
     */
    private Handler countdownHandler = new CountdownHandler(this);
}
