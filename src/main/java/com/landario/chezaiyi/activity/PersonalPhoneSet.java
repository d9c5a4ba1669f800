/*
 * Lets the user change their phone number in two steps: first ask for a verification code for the
 * new number, then submit the new number, the old one, the user id and the code. The old number is
 * read from the "user" preferences, and its row is hidden when none is saved. The code request and
 * the save request each send their replies to their own pair of listener objects, and the save
 * listener is also given the new number.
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

public class PersonalPhoneSet extends Activity implements OnClickListener {
	private EditText oldPhone, newPhone, codeInput;
	private LinearLayout oldPhoneContainer;
	Button getCodeButton;
	private Button sureButton;
	private SharedPreferences userPrefs;
	/**
	 * countdown (starting at 60), the handler and getCodeButton have package access, so other
	 * classes in this package can reach them; the handler is built with this activity.
	 */
	int countdown = 60;
	Handler handler = new PhoneCodeCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_phone_set);
		userPrefs = getSharedPreferences("user", MODE_PRIVATE);
		MyApplication.cachedList.add(this);
		initViews();
		getCodeButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	private void initViews() {
		oldPhone = (EditText) findViewById(R.id.phone_set_oldnum);

		String phone = userPrefs.getString("userPhone", null);
		oldPhoneContainer = (LinearLayout) findViewById(R.id.old_phone_container);
		oldPhone.setText(phone);
		// With no saved number the row is hidden, but the field's empty text is still sent as
		// u_phone on save.
		if (phone == null || "".equals(phone)) {
			oldPhoneContainer.setVisibility(View.GONE);
		}
		newPhone = (EditText) findViewById(R.id.phone_set_newnum);
		getCodeButton = (Button) findViewById(R.id.phone_set_getcode);
		codeInput = (EditText) findViewById(R.id.phone_set_code);
		sureButton = (Button) findViewById(R.id.phone_set_sure);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.edit_phone));
		ImageView ret = (ImageView) findViewById(R.id.ret);
		ret.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every value is read on each click, the back arrow included, so requests carry whatever
		// the fields hold at that moment.
		String oldnum = oldPhone.getText().toString();
		String newnum = newPhone.getText().toString();
		String userid = userPrefs.getString("userid", null);
		Map setMap = new HashMap();
		switch (v.getId()) {
		case R.id.ret:
			onBackPressed();
			break;
		case R.id.phone_set_getcode:
			// The map is built before the empty check, but nothing is sent when newnum is empty; a
			// toast asks for the number instead. Besides type "1", this request adds sms_type "2",
			// which the email screen's code request does not send.
			setMap.put("login_name", newnum);
			setMap.put("type", "1");
			setMap.put("code_type", "setphone_");
			setMap.put("sms_type", "2");
			if (!newnum.isEmpty()) {
				RequestSigner.addSignedRequest(MyApplication.requestQueue,
						ApiUrls.getCodeUrl, setMap,
						new PhoneCodeResponseListener(this), new PhoneCodeErrorListener(
								this));
			} else {
				Toast.makeText(PersonalPhoneSet.this,getResources().getString(R.string.toast_input_phone),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.phone_set_sure:
			setMap.put("new_phone", newnum);
			setMap.put("u_phone", oldnum);
			setMap.put("uid", userid);
			setMap.put("code", codeInput.getText().toString());
			// Only an empty new number blocks the save; an empty code is still sent.
			if (!newnum.isEmpty()) {
				RequestSigner.addSignedRequest(MyApplication.requestQueue,
						ApiUrls.setPhoneUrl, setMap,
						new PhoneSaveResponseListener(this,newnum),
						new PhoneSaveErrorListener(this));
			} else {
				Toast.makeText(PersonalPhoneSet.this, getResources().getString(R.string.toast_input_phone), Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}
}
