/*
 * Shows the list of car colors loaded from the server. loadColors sends a signed request with no
 * parameters; the reply goes to PlusCarColorResponseListener, and row taps go to
 * PlusCarColorItemClickListener, both built with this activity.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.ColorListAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlusCarColorActivity extends Activity implements OnClickListener {
	private TextView titleText;
	private ImageView backImage;
	Button confirmButton;
	ListView colorList;
	ColorListAdapter colorAdapter;
	List colors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plus_car_color);
		MyApplication.cachedList.add(this);
		// initViews must run first: it creates the colors list and finds colorList, which
		// setListeners dereferences.
		initViews();
		loadColors();
		setListeners();
	}

	private void initViews() {
		colors = new ArrayList();
		colorList = (ListView) findViewById(R.id.lv_plus_car_color);
		titleText = (TextView) findViewById(R.id.title);
		backImage = (ImageView) findViewById(R.id.ret);
		confirmButton = (Button) findViewById(R.id.btn_change);
		titleText.setText(getResources().getString(R.string.car_color));
		backImage.setOnClickListener(this);
	}

	private void loadColors() {
		HashMap myDataMap = new HashMap();
        RequestSigner.addSignedRequest(MyApplication.requestQueue, ApiUrls.carColorUrl, myDataMap, new PlusCarColorResponseListener(this), new PlusCarColorErrorListener(this));
	}

	private void setListeners() {
		colorList.setOnItemClickListener(new PlusCarColorItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener, so R.id.ret is the only id acted
		// on.
		switch (v.getId()) {
		case R.id.ret:
			finish();
			break;
		default:
			break;
		}
	}
}
