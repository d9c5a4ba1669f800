/*
 * Holds one child row's car image, time, count text and play icon, filled from whichever of two
 * layouts the row uses.
 */
package com.landario.chezaiyi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StatusChildHolder {
	public ImageView carImage;
	public TextView timeText;
	public TextView countText;
	public ImageView playIcon;
	final StatusExpandableAdapter adapter;

	StatusChildHolder(StatusExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
