/*
 * Shows a data-usage summary (total, used and remaining) plus a network-type icon, all read from a
 * SharedPreferences file whose name arrives in the "filename" intent extra. onCreate binds the
 * views once. onResume reloads the preferences, refreshes the texts and icon, and posts message 1
 * to FlowProgressHandler, so values changed on the settings screen appear when the user returns.
 * Tapping the wave view opens FlowSettingActivity with the current values and the same file name,
 * and that screen edits the file in place.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.view.WaveView;

/**
 * 流量
 */
public class FlowActivity extends Activity implements OnClickListener {
    WaveView waveView;
    private ImageView backView;

    private TextView remainText;
    private TextView usedText;
    private TextView allText;
    private SharedPreferences prefs;
    private ImageView netTypeView;

    private int startDay;
    private int warnPercent;
    private String fileName;

    int animatedFlow;
    int allFlow;
    private int usedFlow;
    private int remainFlow;
    int clampedRemain;

    /**
     * Defaults apply when a key is absent: 2000 total, 0 used, start day 1 and warn 0. remainFlow
     * is a plain difference and can go negative.
     */
    private void loadFlowPrefs() {
        prefs = getSharedPreferences(fileName, Context.MODE_PRIVATE);
        allFlow = prefs.getInt("allflow", 2000);
        usedFlow = prefs.getInt("usedflow", 0);
        remainFlow = allFlow - usedFlow;
        startDay = prefs.getInt("flowstartday", 1);
        warnPercent = prefs.getInt("flowwarn", 0);
    }

    private void initViews() {
        waveView = (WaveView) findViewById(R.id.flow_waveview);
        backView = (ImageView) findViewById(R.id.flow_backview);
        remainText = (TextView) findViewById(R.id.flow_remain_text);
        usedText = (TextView) findViewById(R.id.flow_used_text);
        allText = (TextView) findViewById(R.id.flow_all_text);
        netTypeView = (ImageView) findViewById(R.id.flow_nettype);
    }

    /**
     * Values 1 to 4 select the wifi, 2G, 3G and 4G icons. Any other value, including the default
     * 0, leaves the image the layout already shows.
     */
    private void showNetworkIcon() {
        switch (prefs.getInt("networktype", 0)) {
            case 1:
                netTypeView.setImageResource(R.drawable.llgl_wifi);
                break;
            case 2:
                netTypeView.setImageResource(R.drawable.llgl_2g);
                break;
            case 3:
                netTypeView.setImageResource(R.drawable.llgl_3g);
                break;
            case 4:
                netTypeView.setImageResource(R.drawable.llgl_4gg);
                break;
        }
    }

    private void refreshViews() {
        // Remaining amount floored at zero, unlike remainFlow: with 2000 total and 2500 used,
        // remainFlow is -500 while clampedRemain is 0.
        clampedRemain = allFlow - usedFlow > 0 ? allFlow - usedFlow : 0;
        allText.setText(allFlow + "");
        usedText.setText(usedFlow + "");
        remainText.setText(remainFlow + "");
        waveView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * Created with a reference to this activity; onResume sends it message 1 after the fields
     * above have been reloaded and displayed.
     */
    private Handler handler = new FlowProgressHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flow_backview:
                onBackPressed();
                break;
            case R.id.flow_waveview:
                // Passes the loaded values and the preferences file name, so the settings screen
                // writes to the same file that onResume reloads from.
                Intent intent = new Intent(this, FlowSettingActivity.class);
                Bundle b = new Bundle();
                b.putInt("allflow", allFlow);
                b.putInt("remainflow", remainFlow);
                b.putInt("usedflow", usedFlow);
                b.putInt("flowstartday", startDay);
                b.putInt("flowwarn", warnPercent);
                b.putString("filename", fileName);
                intent.putExtras(b);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow);
        MyApplication.cachedList.add(this);
        fileName = getIntent().getStringExtra("filename");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFlowPrefs();
        refreshViews();
        showNetworkIcon();
        handler.sendEmptyMessage(1);
    }
}
