/*
 * Holds a color row's label and check icon so ColorListAdapter can reuse them from the view tag.
 */
package com.landario.chezaiyi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ColorViewHolder {
	TextView colorText;
	ImageView checkIcon;
	final ColorListAdapter adapter;

	public ColorViewHolder(ColorListAdapter colorListAdapter) {
		adapter = colorListAdapter;
	}
}
