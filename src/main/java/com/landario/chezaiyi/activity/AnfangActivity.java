/*
 * Settings screen with four check boxes saved as booleans under stopKey, shakeKey, brakeKey and
 * tmpKey, in a preferences file named by the filename intent extra. onCreate reads the four flags,
 * with true as the default, checks the boxes to match, and then registers this activity as their
 * change listener. Each toggle writes its own key and commits at once. The change button is shown,
 * but clicking it does nothing; the back arrow is handled by AnfangBackClickListener.
 */
package com.landario.chezaiyi.activity;

import static com.landario.chezaiyi.constant.PrefKeys.brakeKey;
import static com.landario.chezaiyi.constant.PrefKeys.shakeKey;
import static com.landario.chezaiyi.constant.PrefKeys.stopKey;
import static com.landario.chezaiyi.constant.PrefKeys.tmpKey;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;

public class AnfangActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private CheckBox tingqiBox;
	private CheckBox zhengdongBox;
	private CheckBox shacheBox;
	private CheckBox wenduBox;
	/**
	 * Boxed flags read once in onCreate and not updated on toggle, so the preferences file holds
	 * the current state.
	 */
	private Boolean tingqiOn;
	private Boolean zhengdongOn;
	private Boolean shacheOn;
	private Boolean wenduOn;

	private SharedPreferences.Editor editor;
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anfang);	
		MyApplication.cachedList.add(this);
		// The caller names the file, so each named file keeps its own set of four flags.
		String preFileName = this.getIntent().getStringExtra("filename");
		prefs = this.getSharedPreferences(preFileName, MODE_PRIVATE);
		// A key that was never written reads as true, so on first use every box starts checked.
		tingqiOn = prefs.getBoolean(stopKey , true);
		zhengdongOn = prefs.getBoolean(shakeKey, true);
		shacheOn = prefs.getBoolean(brakeKey, true);
		wenduOn = prefs.getBoolean(tmpKey, true);
		// One editor serves every toggle for the screen's lifetime.
		editor = prefs.edit();
		initViews();
		// Listeners are attached after initViews has checked the boxes, so restoring the saved
		// state does not trigger writes.
		bindCheckListeners();
	}

	private void doNothing(){
		
	}
	
	private void initViews(){
		Button changeBtn = (Button) findViewById(R.id.btn_change);
		changeBtn.setVisibility(View.VISIBLE);
		changeBtn.setOnClickListener(this);

		tingqiBox = (CheckBox) findViewById(R.id.tingqiIv);
		zhengdongBox = (CheckBox) findViewById(R.id.zhengdongIv);
		shacheBox = (CheckBox) findViewById(R.id.shacheIv);
		wenduBox = (CheckBox) findViewById(R.id.wenduIv);
		
		tingqiBox.setChecked(tingqiOn);
		zhengdongBox.setChecked(zhengdongOn);
		shacheBox.setChecked(shacheOn);
		wenduBox.setChecked(wenduOn);
		
		TextView titleTV = (TextView) findViewById(R.id.title);
		titleTV.setText(getResources().getString(R.string.security_msg));
		ImageView backIV = (ImageView) findViewById(R.id.ret);
		backIV.setOnClickListener(new AnfangBackClickListener(this));
	}

	private void bindCheckListeners(){
		tingqiBox.setOnCheckedChangeListener(this);
		zhengdongBox.setOnCheckedChangeListener(this);
		shacheBox.setOnCheckedChangeListener(this);
		wenduBox.setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		case R.id.tingqiIv:
			editor.putBoolean(stopKey, isChecked);
			break;
		case R.id.zhengdongIv:
			editor.putBoolean(shakeKey, isChecked);
			break;
		case R.id.shacheIv:
			editor.putBoolean(brakeKey, isChecked);
			break;
		case R.id.wenduIv:
			editor.putBoolean(tmpKey, isChecked);
			break;
		}
		// commit writes synchronously, so each change is on disk before the next toggle is
		// handled.
		editor.commit();
	}
	@Override
	public void onClick(View v) {
		// The visible change button has no effect on this screen.
		AnfangActivity.this.doNothing();		
	}

}
