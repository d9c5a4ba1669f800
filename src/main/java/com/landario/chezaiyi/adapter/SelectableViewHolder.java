/*
 * Holds a label row's text view and check icon so SelectableListAdapter can reuse them from the
 * view tag.
 */
package com.landario.chezaiyi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SelectableViewHolder {
	TextView labelText;
	ImageView checkIcon;
	final SelectableListAdapter adapter;

	public SelectableViewHolder(SelectableListAdapter selectableListAdapter) {
		adapter = selectableListAdapter;
	}
}
