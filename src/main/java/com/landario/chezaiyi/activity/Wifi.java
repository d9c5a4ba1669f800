/*
 * Form for a Wi-Fi name, password and security type. The "type" extra picks the mode. In "host"
 * mode the fields are prefilled, and the settings go over a raw socket to the DHCP server address
 * on port 8888 from a WifiRunnable thread. In every other mode the settings are built by
 * CommonUtils.buildCommand and sent as an Easemob text message to the id stored under
 * "tachhuanxin" in the preferences file named by the "fileName" extra. A type other than "connect"
 * or "host" also hides the security choices.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.util.CommonUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改记录仪wifi账号密码和记录仪连接wifi
 * 
 */
public class Wifi extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private EditText passwordInput;
	private EditText ssidInput;
	private Button changeButton;
	private RadioButton noPassRadio, defaultRadio, wpaRadio, wepRadio;
	private RadioGroup securityGroup;
	private String ssid;
	private String password;
	private String chatUsername;
	private String fileName;
	private String type;
	/**
	 * Dotted DHCP server address, set in configureWifi before the worker thread is started.
	 */
	String serverAddress;
	/**
	 * 0 means no password, 1 WEP and 2 WPA. The default radio also maps to 2, and so does the
	 * initial value.
	 */
	private int securityType = 2;

	private String ipToString(int ip) {
		return new StringBuilder()
				.append(ip & 0xFF)
				.append(".")
				.append(0xFF & ip >> 8)
				.append(".")
				.append(0xFF & ip >> 16)
				.append(".")
				.append(0xFF & ip >> 24)
				.toString();
	}

	private void initViews() {
		ssidInput = (EditText) findViewById(R.id.wifi_nameinput);
		passwordInput = (EditText) findViewById(R.id.wifi_pwd_et);
		changeButton = (Button) findViewById(R.id.wifi_change_btn);
		changeButton.setOnClickListener(this);

		securityGroup = (RadioGroup) findViewById(R.id.radio_group);
		noPassRadio = (RadioButton) findViewById(R.id.radio_nopass);
		defaultRadio = (RadioButton) findViewById(R.id.radio_default);
		wepRadio = (RadioButton) findViewById(R.id.radio_wep);
		wpaRadio = (RadioButton) findViewById(R.id.radio_wpa);

		noPassRadio.setOnCheckedChangeListener(this);
		defaultRadio.setOnCheckedChangeListener(this);
		wepRadio.setOnCheckedChangeListener(this);
		wpaRadio.setOnCheckedChangeListener(this);

		TextView titleView = (TextView) findViewById(R.id.title);
		if ("connect".equals(type)) {
			titleView.setText("记录仪连接wifi");
		} else if ("host".equals(type)) {
			titleView.setText(getResources().getString(R.string.host_wifi));
			ssidInput.setText("HiWiFi_2088BC");
			passwordInput.setText("YOUR_WIFI_PASSWORD");
		} else {
			titleView.setText("修改记录仪wifi配置");
			// With the radios hidden, securityType keeps its initial 2.
			securityGroup.setVisibility(View.GONE);
		}

		ImageView backImageView = (ImageView) findViewById(R.id.ret);
		backImageView.setOnClickListener(new WifiBackClickListener(this));
	}

	/**
	 * Blocking network I/O, so it must run off the main thread. The payload is
	 * "ssid*password*type" in UTF-8, for example "home*12345678*2". An IOException is printed and
	 * not reported to the caller.
	 */
	void sendConfigToSocket(String host) {
		try {
			Socket client = new Socket(host, 8888);
			client.getInputStream();
			String originalMessage = ssidInput.getText().toString() + "*"
					+ this.passwordInput.getText().toString() + "*"
					+ securityType;
			OutputStream out = client.getOutputStream();
			out.write((originalMessage).getBytes("UTF-8"));
			out.flush();
			out.close();
			client.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void sendConfigMessage(String ssid, String ssidPassword) {

		Map keyPairs = new HashMap();
		keyPairs.put("SSID", ssid);
		keyPairs.put("PASS", ssidPassword);
		// TYPE is included only when a type extra was passed.
		if (type != null) {
			keyPairs.put("TYPE", securityType + "");
		}
		String messageStr = CommonUtils.buildCommand(keyPairs);
		SharedPreferences preferences = getSharedPreferences(fileName,
				Activity.MODE_PRIVATE);
		// The recipient is read on every send, so it reflects the current preferences.
		chatUsername = preferences.getString("tachhuanxin", null);
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(chatUsername);
		// 创建文本消息
		EMMessage configMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody body = new TextMessageBody(messageStr);
		configMessage.addBody(body);
		configMessage.setReceipt(chatUsername);
		conversation.addMessage(configMessage);

		EMChatManager.getInstance().sendMessage(configMessage,
				new EmCallbackLogger(Wifi.this));

	}

	private void configureWifi() {

		// setWifiEnabled is asynchronous, so the DHCP info read
		// right after may not be filled yet.
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

		WifiInfo info = wifiManager.getConnectionInfo();
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		// The DHCP server of the joined network is taken as the device to configure.
		serverAddress = ipToString(dhcpInfo.serverAddress);

		Log.e("msg", ipToString(info.getIpAddress()));
		Log.e("serverAddress", ipToString(dhcpInfo.serverAddress));
		new Thread(new WifiRunnable(this)).start();

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is acted on. The uncheck event of the previous button is
		// ignored, so it cannot overwrite the choice.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_nopass:
				securityType = 0;
				break;

			case R.id.radio_wep:
				securityType = 1;
				break;

			case R.id.radio_wpa:
				securityType = 2;
				break;

			case R.id.radio_default:
				securityType = 2;
				break;
			}
		}

	}

	/**
	 * The checks run in order: empty name, then empty password, then short password. With type 0
	 * an empty password passes. For example, "abc" with WPA is rejected by the length check.
	 */
	@Override
	public void onClick(View v) {
		ssid = ssidInput.getText().toString();
		password = passwordInput.getText().toString();
		if (!CommonUtils.isNotEmpty(ssid)) {
			Toast.makeText(Wifi.this, "请输入设置的wifi账号", Toast.LENGTH_SHORT).show();
		} else if (securityType != 0 && !CommonUtils.isNotEmpty(password)) {
			Toast.makeText(Wifi.this, "请输入设置的wifi密码", Toast.LENGTH_SHORT).show();
		} else if (securityType != 0 && password.length() < 8) {
			// Eight characters is the WPA minimum passphrase length. The checks skip the
			// no-password type, which needs none.
			Toast.makeText(Wifi.this, "至少输入8位wifi密码", Toast.LENGTH_SHORT).show();
		} else {
			// Host mode talks to the device over the local network; the other modes go through
			// chat messaging.
			if ("host".equals(type)) {
				configureWifi();
			} else {
				sendConfigMessage(ssid, password);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.cachedList.add(this);
		setContentView(R.layout.wifi);
		// These extras must be read before initViews, which uses type for the title and prefill.
		// fileName is needed later by sendConfigMessage.
		fileName = getIntent().getStringExtra("fileName");
		type = getIntent().getStringExtra("type");
		initViews();
	}

}
