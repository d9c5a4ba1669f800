/*
 * Holds the three image slots of one share row, filled from whichever mirrored layout
 * ShareGridAdapter inflated.
 */
package com.landario.chezaiyi.adapter;

import android.widget.ImageView;

class ShareGridViewHolder {

	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	
	final ShareGridAdapter adapter;
	
	ShareGridViewHolder(ShareGridAdapter adapter) {
		this.adapter = adapter;
	}
}
