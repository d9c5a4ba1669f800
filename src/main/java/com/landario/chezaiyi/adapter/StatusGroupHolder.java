/*
 * Holds a group row's day title text view for StatusExpandableAdapter.
 */
package com.landario.chezaiyi.adapter;

import android.widget.TextView;

class StatusGroupHolder {
	TextView dayText;
	final StatusExpandableAdapter adapter;

	StatusGroupHolder(StatusExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
