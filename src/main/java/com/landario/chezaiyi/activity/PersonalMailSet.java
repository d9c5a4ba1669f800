/*
 * Lets the user change their email address in two steps: first ask for a verification code for the
 * new address, then submit the new address, the old one, the user id and the code. The old address
 * is read from the "user" preferences, and its row is hidden when none is saved. The code request
 * and the save request each send their replies to their own pair of listener objects, and the save
 * listener is also given the new address.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.HashMap;
import java.util.Map;

public class PersonalMailSet extends Activity implements OnClickListener {
	private EditText oldMail,newMail,codeInput;
	Button getCodeButton;
	/**
	 * The handler, countdown (which starts at 60) and getCodeButton have package access, so other
	 * classes in this package can reach them; the handler is built with this activity.
	 */
	Handler handler=new MailCodeCountdownHandler(this);
	int countdown=60;
	private LinearLayout oldMailContainer;
	private SharedPreferences userPrefs;
	private Button sureButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.personal_mail_set);
		userPrefs = getSharedPreferences("user", MODE_PRIVATE);
		initViews();
		getCodeButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	private void initViews() {
		String oldEmail = userPrefs.getString("userEmail", null);
		oldMailContainer=(LinearLayout) findViewById(R.id.mail_old_container);
		oldMail = (EditText) findViewById(R.id.mail_set_oldnum);
		oldMail.setText(oldEmail);
		// With no saved address the row is hidden, but the field's empty text is still read in
		// onClick and sent as u_email on save.
		if(oldEmail==null||"".equals(oldEmail)){
			oldMailContainer.setVisibility(View.GONE);
		}
		newMail = (EditText) findViewById(R.id.mail_set_newnum);
		getCodeButton=(Button) findViewById(R.id.mail_set_getcode);
		codeInput=(EditText) findViewById(R.id.mail_set_code);
		sureButton=(Button) findViewById(R.id.mail_set_sure);
		ImageView ret = (ImageView) findViewById(R.id.ret);
		ret.setOnClickListener(this);
		TextView title=(TextView)findViewById(R.id.title);
		title.setText(getResources().getString(R.string.edit_email));
	}

	@Override
	public void onClick(View v) {
		// All three values are read on every click, the back arrow included, so each request sends
		// whatever the fields hold at that moment.
		String oldEmail = oldMail.getText().toString();
		String newEmail = newMail.getText().toString();
		String userid = userPrefs.getString("userid", null);
		Map setMap = new HashMap();
		switch (v.getId()) {
		case R.id.ret:
			onBackPressed();
			break;
		case R.id.mail_set_getcode:
			// Only emptiness is checked here; an empty address shows a toast and nothing is sent.
			if(!newEmail.isEmpty()){
				setMap.put("login_name", newEmail);
				setMap.put("type", "2");
				setMap.put("code_type", "setmail_");
                RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.getCodeUrl, setMap, new MailCodeResponseListener(this), new MailCodeErrorListener(this));
            }else{
				Toast.makeText(PersonalMailSet.this,getResources().getString(R.string.toast_input_email), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.mail_set_sure:
			setMap.put("new_email", newEmail);
			setMap.put("u_email", oldEmail);
			setMap.put("uid", userid);
			setMap.put("code", codeInput.getText().toString());
			// The map is filled before this check but sent only when the new address is non-empty;
			// the code field may still be empty when it is sent.
			if(!newEmail.isEmpty()){
                RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.setEmailUrl, setMap, new MailSaveResponseListener(this, newEmail), new MailSaveErrorListener(this));
            }
			else{
				Toast.makeText(PersonalMailSet.this,getResources().getString(R.string.toast_input_email),Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
