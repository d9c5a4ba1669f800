/*
 * Collects a channel name and introduction and posts a signed create-channel request to the
 * server. onClick reads both fields, and createChannel first checks that a device is bound and
 * then that neither field is empty. The request carries the bound device id, the channel type from
 * the intent's "ctype" extra and the user's account stored in the "user" preferences. A progress
 * dialog is passed to CreatePindaoResponseListener and CreatePindaoErrorListener, which receive
 * the server reply.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class CreatePindao extends Activity implements View.OnClickListener {
    private EditText nameInput, introInput;
    /**
     * channelType is fixed in onCreate; channelName and channelInfo are read again from the inputs
     * on every click.
     */
    private String channelType, channelName, channelInfo;

    /**
     * Made unclickable just before the request is queued, so a second tap cannot send another
     * create request.
     */
    Button createButton;

    private void createChannel() {
        SharedPreferences userPreferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        String userHuanXin = userPreferences.getString("userHuanXin", null);
        String xuid = userPreferences.getString("userid", null);

        String car_tach_id = FileUtils.getTachId(this);
        Map<String, String> params = new HashMap<String, String>();
        // With no bound device id the user is told to bind one and no request is made.
        if (!CommonUtils.isNotEmpty(car_tach_id)) {
            Toast.makeText(this, "请先绑定车载仪", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the inputs are checked, so each early return below must
            // dismiss it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("频道创建中,请稍后...");
            progressDialog.show();
            // Params are filled before validation; if validation fails they are dropped unused.
            params.put("car_tach_id", car_tach_id);
            params.put("channel_info", channelInfo);
            params.put("channel_name", channelName);
            params.put("ctype", channelType);
            params.put("u_huaixin", userHuanXin);
            // An empty name stops the request and shows a toast asking for the name; an empty
            // intro does the same with its own message.
            if (TextUtils.isEmpty(channelName)) {
                progressDialog.dismiss();
                Toast.makeText(this,
                        getResources().getString(R.string.toast_input_channle),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(channelInfo)) {
                progressDialog.dismiss();
                Toast.makeText(this,
                        getResources()
                                .getString(R.string.toast_input_channleinfo),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                createButton.setClickable(false);
                RequestSigner.addSignedRequest(
                        MyApplication.requestQueue, ApiUrls.createChannelUrl, params,
                        new CreatePindaoResponseListener(CreatePindao.this,
                                progressDialog), new CreatePindaoErrorListener(
                        CreatePindao.this, progressDialog));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Both inputs are read fresh on each tap, so edits made after a failed attempt are used on
        // the next one.
        channelName = nameInput.getText().toString();
        channelInfo = introInput.getText().toString();

        // 创建频道
        if (channelName.trim() == null || channelInfo.trim() == null) {
            return;
        }
        createChannel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.cachedList.add(this);
        setContentView(R.layout.create_pindao);
        // 获得频道类型
        Intent intent = getIntent();
        // The channel type comes only from the launching intent and is sent unchanged as ctype.
        channelType = intent.getStringExtra("ctype");
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(getResources().getString(R.string.create_channle));
        // 创建按钮
        createButton = (Button) findViewById(R.id.create_pindao);
        nameInput = (EditText) findViewById(R.id.pindao_name);
        introInput = (EditText) findViewById(R.id.pindao_jianjie);
        createButton.setOnClickListener(this);
    }

}
