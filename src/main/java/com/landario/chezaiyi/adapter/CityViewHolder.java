/*
 * Caches a city row's name and header text views as that row's view tag.
 */
package com.landario.chezaiyi.adapter;

import android.widget.TextView;

class CityViewHolder {
	TextView nameText;
	TextView alphaText;
	final CityListAdapter adapter;

	CityViewHolder(CityListAdapter cityListAdapter) {
		adapter = cityListAdapter;
	}
}
