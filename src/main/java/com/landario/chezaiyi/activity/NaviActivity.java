/*
 * Hosts the navigation screen, where a route fragment and a city search fragment share one
 * container. The route fragment is added first; showCitySearchFragment puts the search fragment on
 * the back stack over it, and showRouteFragment pops and removes it again. A city returned from
 * another activity is shown in timeText and kept in selectedCity.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.fragments.CitySearchFragment;
import com.landario.chezaiyi.fragments.RouteFragment;

public class NaviActivity extends FragmentActivity implements OnClickListener{

	public RouteFragment routeFragment;
	public CitySearchFragment citySearchFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	public String selectedCity;
	public TextView timeText;
	private ImageView backButton;
	private final int timeoutMillis = 4000;
	private void initViews(){
		timeText = (TextView) findViewById(R.id.time_text);
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getResources().getString(R.string.navi));
		titleText.setVisibility(View.VISIBLE);
		timeText.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.ret);
		backButton.setOnClickListener(this);
	}
	public void showCitySearchFragment(){
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The search fragment is added, and pushed onto the back stack, only on its first display;
		// later calls just hide and show.
		if (!citySearchFragment.isAdded()) {
			transaction.add(R.id.navi_fragment, citySearchFragment).addToBackStack(null);
		}
		transaction.hide(routeFragment).show(citySearchFragment).commit();
	}
	
	public void showRouteFragment(){
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (citySearchFragment.isAdded()) {
			// Pops the entry pushed when the search fragment was added, so Back does not later try
			// to show it again.
			fragmentManager.popBackStack();
			transaction.remove(citySearchFragment);
		}
		transaction.hide(citySearchFragment).show(routeFragment).commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores cancelled results and results without data; otherwise the "city" extra replaces
		// the header text.
		if (resultCode==RESULT_OK&&data!=null) {
			String city = data.getStringExtra("city");
			timeText.setText(city);
			selectedCity = city;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		int backStackCount = fragmentManager.getBackStackEntryCount();
		// Back first unwinds fragment entries such as the city search, and finishes the activity
		// only when none remain.
		if (backStackCount>0) {
			fragmentManager.popBackStack();
		}else{
			super.onBackPressed();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret:
			onBackPressed();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navi);
		routeFragment = new RouteFragment();
		citySearchFragment = new CitySearchFragment();
		fragmentManager = getSupportFragmentManager();
		// The first fragment is added without a back-stack entry, so Back from the route view
		// leaves the activity.
		transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.navi_fragment, routeFragment, RouteFragment.TAG);
		transaction.commit();
		initViews();
	}
}
