/*
 * Reads the tapped brand from the adapter's groups, a list of lists of maps, and sets it as the
 * result of the adapter's activity. Each grid gets its own listener, bound to a single group
 * index.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Returns the tapped brand's car_name as extra carBrand with result code 10009, then closes the
 * picker.
 */
class BrandGridItemClickListener implements AdapterView.OnItemClickListener {
	private final int groupIndex;
	final BrandListAdapter adapter;

	BrandGridItemClickListener(BrandListAdapter brandListAdapter, int groupIndex) {
		this.adapter = brandListAdapter;
		this.groupIndex = groupIndex;
	}

	public void onItemClick(AdapterView parentView, View targetView,
			int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position is the tapped cell's place inside group groupIndex.
		String carBrand = (String) ((HashMap<String, Object>) ((ArrayList) adapter.groups
				.get(groupIndex)).get(position)).get("car_name");
		bundle.putString("carBrand", carBrand);
		intent.putExtras(bundle);
		// setResult runs before finish, so code 10009 and the extra are in place when the screen
		// closes.
		adapter.activity.setResult(10009, intent);
		adapter.activity.finish();
	}
}
