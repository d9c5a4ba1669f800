/*
 * Sign-in screen. When a network is available, the login button sends the account name and the
 * PwdEncoder-encoded password through RequestSigner, and LoginResponseListener and
 * LoginErrorListener, each given this activity, handle the outcome. saveUserInfo copies the
 * profile fields of a JSON object into the "user" preferences file, which the channel list screen
 * reads the user id from. startLoginService starts LoginService with an account and a password.
 * The remaining links open registration and password recovery.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landario.chezaiyi.LoginService;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.NetworkUtil;
import com.landario.chezaiyi.util.PwdEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends Activity implements OnClickListener {
    private EditText userNameEdit, pwdEdit;
    private Button loginBtn;
    private TextView registText, pwdRecoveryText;
    private ImageView backView;
    ScrollView scrollView;
    /**
     * Chat id taken from "u_huaixin" in saveUserInfo and also stored under "userHuanXin".
     */
    String huanXinId;

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_container);
        userNameEdit = (EditText) findViewById(R.id.login_user_name);
        pwdEdit = (EditText) findViewById(R.id.login_user_pwd);
        loginBtn = (Button) findViewById(R.id.login_login_btn);
        registText = (TextView) findViewById(R.id.regist_tv);
        pwdRecoveryText = (TextView) findViewById(R.id.pwd_recovery_tv);
        backView = (ImageView) findViewById(R.id.ret);
        // Only the user name field gets a touch listener; it is given this activity, whose
        // scrollView field is set just above.
        userNameEdit.setOnTouchListener(new LoginScrollTouchListener(this));

    }

    /**
     * The extras are keyed "account" and "passWord", in that exact case.
     */
    final void startLoginService(String account, String passWord) {
        Intent loginIntent = new Intent(this, LoginService.class);
        loginIntent.putExtra("account", account);
        loginIntent.putExtra("passWord", passWord);
        startService(loginIntent);
    }

    /**
     * 保存用户信息到SharedPreference中
     */
    final void saveUserInfo(JSONObject userInfo) {
        // optString returns an empty string for a missing key, so absent fields are stored as ""
        // rather than null.
        String uid = userInfo.optString("uid");
        String uname = userInfo.optString("u_name");
        // Overwrites userPwd, which doLogin had set to the typed password, with the value the
        // server returned.
        userPwd = userInfo.optString("u_pwd");
        String phone = userInfo.optString("u_phone");
        String email = userInfo.optString("u_email");
        String weixin = userInfo.optString("u_weixin");
        String sex = userInfo.optString("u_sex");
        String old = userInfo.optString("u_old");
        String headImgUrl = userInfo.optString("u_avator");
        String userSign = userInfo.optString("u_detail");
        String createTime = userInfo.optString("create_time");
        huanXinId = userInfo.optString("u_huaixin");

        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userid", uid);
        editor.putString("username", uname);
        editor.putString("userPwd", userPwd);
        editor.putString("userPhone", phone);
        editor.putString("userEmail", email);
        editor.putString("userWeixin", weixin);
        editor.putString("userSex", sex);
        editor.putString("userOld", old);
        editor.putString("userHeadImg", headImgUrl);
        editor.putString("userSign", userSign);
        editor.putString("userCreateTime", createTime);
        editor.putString("userHuanXin", huanXinId);
        // commit writes synchronously, so the values can be read as soon as this returns.
        editor.commit();
    }

    private String userPwd;

    private String loginName;
    String encryptedPwd;
    Handler handler = new Handler();

    private void doLogin() {
        loginName = userNameEdit.getText().toString();
        userPwd = pwdEdit.getText().toString();
        // Only the encoded form is sent; the plain text stays in userPwd until saveUserInfo
        // replaces it.
        encryptedPwd = PwdEncoder.encode(userPwd);
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_name", loginName);
        params.put("u_pwd", encryptedPwd);
        params.put("key", "key");
        // The request goes to the shared queue in MyApplication, with success and failure handled
        // by separate listeners that each hold this activity.
        RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.loginUrl, params, new LoginResponseListener(this),
                new LoginErrorListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Used by the registration and recovery branches; the other branches ignore it.
        Intent intent = new Intent();
        switch (id) {
            case R.id.regist_tv:
                intent.setClass(LoginActivity.this, RegistActivity.class);
                startActivity(intent);
                break;
            case R.id.pwd_recovery_tv:
                intent.setClass(this, PwdrecoveryActivity.class);
                startActivity(intent);
                break;
            case R.id.login_login_btn:
                // No request is made without a network; a short toast shows the network_error
                // string instead.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    doLogin();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ret:
                // finish closes this screen directly, rather than going through onBackPressed as
                // the other screens' back buttons do.
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyApplication.cachedList.add(this);
        initViews();
        // Click listeners are attached after initViews, because the fields are null until then.
        registText.setOnClickListener(this);
        pwdRecoveryText.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        backView.setOnClickListener(this);

    }

}
