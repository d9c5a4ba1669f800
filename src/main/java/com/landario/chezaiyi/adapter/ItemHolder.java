/*
 * Holds a row's container layout and title text view along with the owning MyPublicAdapter.
 */
package com.landario.chezaiyi.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ItemHolder {
	LinearLayout container;
	TextView title;
	final MyPublicAdapter adapter;

	ItemHolder(MyPublicAdapter adapter) {
		this.adapter = adapter;
	}
}
