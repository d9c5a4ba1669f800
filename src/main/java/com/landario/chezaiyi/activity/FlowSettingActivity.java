/*
 * Lets the user set the total and used data amounts, the start day of the counting period and a
 * warning percentage. readExtras takes the starting values and a SharedPreferences file name from
 * the intent, and initViews displays them, so readExtras must run first. Total and used amounts
 * are typed into a bottom popup, the start day is picked on a wheel popup, and the warn level
 * comes from a seek bar confirmed in a dialog. Saved values go to the same preferences file, and a
 * new used amount is also sent as a chat text message.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.BirthYearAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.view.ThemedDialog;
import com.landario.chezaiyi.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class FlowSettingActivity extends Activity implements OnClickListener, OnSeekBarChangeListener {
    /**
     * Both popups are rebuilt on every click that opens them, so their views and listeners are new
     * each time.
     */
    private PopupWindow inputPopup, dayPopup;
    private View containerView;
    private TextView popupTitle, allValue, usedValue, startDayValue, warnValue;
    private EditText inputEdit;
    private WheelView labelWheel, dayWheel, blankWheel;
    private SharedPreferences prefs;
    /**
     * Day text currently shown on the day wheel; the wheel popup's sure button copies it to the
     * start-day label and saves it.
     */
    String selectedDay;
    private ArrayList dayLabels = new ArrayList();
    private ArrayList dayNumbers = new ArrayList();
    private ArrayList blankItems = new ArrayList();
    private int allFlow, usedFlow, startDay, warnPercent;
    private String fileName;
    /**
     * Created only when extras are present; the save branches in onClick write through it and
     * finish with commit.
     */
    SharedPreferences.Editor editor;

    private void readExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            allFlow = b.getInt("allflow");
            usedFlow = b.getInt("usedflow");
            startDay = b.getInt("flowstartday");
            warnPercent = b.getInt("flowwarn");
            fileName = b.getString("filename");
            // The file name comes from the caller, so edits land in the file FlowActivity reloads
            // in onResume.
            prefs = getSharedPreferences(fileName, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
        // Three wheel data sets: a single label row, the day numbers, and a single ideographic
        // space for the blank third wheel.
        dayLabels.add(getResources().getString(R.string.flow_setting_start_day));
        Calendar calendar = Calendar.getInstance();

        // The loop adds the strings "1" up to one less than the calendar's maximum day of month;
        // with a maximum of 31 the list ends at "30".
        int maxDays = calendar.getMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i < maxDays; i++) {
            dayNumbers.add(i + "");
        }
        blankItems.add("\u3000");
    }

    /**
     * Reads the peer's chat username from the same preferences file under "tachhuanxin" and
     * appends the text message to that local conversation. It then sends the message with a
     * MessageSendCallback that is given this activity.
     */
    private void sendFlowMessage(String content) {
        String toChatUsername = getSharedPreferences(fileName, Context.MODE_PRIVATE).getString("tachhuanxin", null);
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toChatUsername);
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new MessageSendCallback(this));
    }

    private void initViews() {
        containerView = findViewById(R.id.flow_container);
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.flow_setting));
        allValue = (TextView) findViewById(R.id.flow_seting_all_value);
        usedValue = (TextView) findViewById(R.id.flow_seting_used_value);
        startDayValue = (TextView) findViewById(R.id.flow_seting_start_day_value);
        warnValue = (TextView) findViewById(R.id.flow_setting_warn_percent);
        View allContainer = findViewById(R.id.flow_setting_all_iv);
        View usedContainer = findViewById(R.id.flow_setting_used_iv);
        View dayContainer = findViewById(R.id.flow_setting_day_iv);
        ImageView backView = (ImageView) findViewById(R.id.ret);
        SeekBar seekBar = (SeekBar) findViewById(R.id.flow_setting_seekbar);
        // Labels are filled directly, and the seek bar is set before its listener is attached, so
        // this initial setProgress does not reach onProgressChanged.
        allValue.setText(allFlow + "MB");
        usedValue.setText(usedFlow + "MB");
        startDayValue.setText(startDay + "");
        warnValue.setText(warnPercent + "%");
        seekBar.setProgress(warnPercent);
        backView.setOnClickListener(this);
        allContainer.setOnClickListener(this);
        usedContainer.setOnClickListener(this);
        dayContainer.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void initInputPopup() {
        View popView = getLayoutInflater().inflate(R.layout.flow_pop_item, null, false);
        // Focusable so the EditText can take keyboard input. The ADJUST_RESIZE mode set below lets
        // the popup window resize when the keyboard opens.
        inputPopup = new PopupWindow(popView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        inputPopup.setFocusable(true);
        inputPopup.setOutsideTouchable(true);
        popupTitle = (TextView) popView.findViewById(R.id.flow_pop_item_title);
        TextView cancelButton = (TextView) popView.findViewById(R.id.flow_btn_myinfo_cancel);
        TextView sureButton = (TextView) popView.findViewById(R.id.flow_btn_myinfo_sure);
        inputEdit = (EditText) popView.findViewById(R.id.flow_setting_input);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initDayPopup() {
        View popView = getLayoutInflater().inflate(R.layout.time_pick, null);
        dayPopup = new PopupWindow(popView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dayPopup.setFocusable(true);
        // Unlike the input popup, this one is not outside-touchable; its cancel and sure buttons
        // call dismiss.
        dayPopup.setOutsideTouchable(false);
        TextView cancelButton = (TextView) popView.findViewById(R.id.btn_myinfo_cancel);
        TextView sureButton = (TextView) popView.findViewById(R.id.btn_myinfo_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        labelWheel = (WheelView) popView.findViewById(R.id.wv_birth_year);
        dayWheel = (WheelView) popView.findViewById(R.id.wv_birth_month);
        blankWheel = (WheelView) popView.findViewById(R.id.wv_birth_day);
        setupWheels();
    }

    private void setupWheels() {
        // Each wheel shows one list: the label, the day numbers with five visible rows, and the
        // blank spacer, all built with the same adapter arguments.
        BirthYearAdapter labelAdapter = new BirthYearAdapter(this, dayLabels,0, 14, 14);
        BirthYearAdapter dayAdapter = new BirthYearAdapter(this, dayNumbers,0, 14, 14);
        BirthYearAdapter blankAdapter = new BirthYearAdapter(this, blankItems,0, 14,14);

        labelWheel.setViewAdapter(labelAdapter);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setVisibleItems(5);
        blankWheel.setViewAdapter(blankAdapter);

        dayWheel.addChangingListener(new FlowSettingWheelListener(this, dayAdapter));
        // "sure" without turning the wheel saves the day it shows
        selectedDay = dayAdapter.getItemText(dayWheel.getCurrentItem()).toString();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flow_setting_all_iv:
                // Both amount rows share one popup layout. The title set here is what the sure
                // branch later compares to decide whether the number is the used amount or the
                // total.
                initInputPopup();
                popupTitle.setText(getResources().getString(R.string.flow_setting_all));
                inputPopup.setAnimationStyle(R.style.popupwindow_animation);
                inputPopup.showAtLocation(containerView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.flow_setting_used_iv:
                initInputPopup();
                popupTitle.setText(getResources().getString(R.string.flow_setting_used));
                inputPopup.setAnimationStyle(R.style.popupwindow_animation);
                inputPopup.showAtLocation(containerView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.flow_setting_day_iv:
                initDayPopup();
                dayPopup.setAnimationStyle(R.style.popupwindow_animation);
                dayPopup.showAtLocation(containerView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ret:
                onBackPressed();
                break;
            case R.id.flow_btn_myinfo_cancel:
                inputPopup.dismiss();
                break;
            case R.id.flow_btn_myinfo_sure:
                // Empty input leaves the popup open and saves nothing. Otherwise the text is
                // trimmed before parsing, so " 500 " becomes 500.
                if (!inputEdit.getText().toString().equals("")) {
                    // 用量的值更新
                    if (getResources().getString(R.string.flow_setting_used).equals(popupTitle.getText().toString())) {
                        // Converts megabytes to bytes as a long before sending, so 500 becomes
                        // "SET-USED-TRAFFIC-524288000".
                        sendFlowMessage("SET-USED-TRAFFIC-" + Integer.parseInt(inputEdit.getText().toString().trim())*1024L*1024);
                        // Records which preferences file the last used-amount message referred to.
                        AppConstants.lastTrafficFile = fileName;
                        usedValue.setText(inputEdit.getText().toString().trim() + "MB");
                        editor.putInt("usedflow", Integer.parseInt(inputEdit.getText().toString().trim()));
                    } else {// 总量的值更新
                        allValue.setText(inputEdit.getText().toString().trim() + "MB");
                        editor.putInt("allflow", Integer.parseInt(inputEdit.getText().toString().trim()));
                    }
                    // commit writes synchronously before the popup closes, so FlowActivity reads
                    // the new value when it resumes.
                    editor.commit();
                    inputPopup.dismiss();
                }
                break;
            case R.id.btn_myinfo_sure:
                // The label is set first and then parsed back, so the stored int equals the shown
                // day: "15" saves 15.
                startDayValue.setText(selectedDay);
                editor.putInt("flowstartday", Integer.parseInt(startDayValue.getText().toString().trim()));
                editor.commit();
                dayPopup.dismiss();
                break;
            case R.id.btn_myinfo_cancel:
                dayPopup.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowsetting);
        MyApplication.cachedList.add(this);
        readExtras();
        initViews();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only updates the percentage label while dragging; nothing is saved here.
        warnValue.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // When a drag ends, a dialog asks the user to confirm the new warn level, showing the
        // prompt string followed by, for example, "80%?". Its cancel and sure buttons get separate
        // listeners, and the sure listener also receives the seek bar.
        final ThemedDialog dialog = new ThemedDialog(this, R.style.add_dialog);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView tv = (TextView)dialog.findViewById(R.id.textView1);
        tv.setText(getResources().getString(R.string.toast_flow_warn) + seekBar.getProgress() + "%?");
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        Button sureButton = (Button) dialog.findViewById(R.id.dialog_sure);
        cancelButton.setOnClickListener(new FlowSettingDismissListener(this, dialog));
        sureButton.setOnClickListener(new FlowSettingSaveListener(this, seekBar, dialog));
        dialog.show();
    }
}
