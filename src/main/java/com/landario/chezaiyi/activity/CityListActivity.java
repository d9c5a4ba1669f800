/*
 * Shows the city_list_activity layout; no views, listeners or data are set up.
 */
package com.landario.chezaiyi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.landario.chezaiyi.R;

public class CityListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_activity);
	}

	

}
