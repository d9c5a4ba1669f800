/*
 * Caches the child views of one channel row, looked up once from the SlideView when ChannelAdapter
 * creates it, so later binds skip findViewById.
 */
package com.landario.chezaiyi.adapter;

import android.view.View;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.view.CircleImageView;

class ChannelViewHolder {
	TextView nameText;
	TextView descText;
	TextView timeText;
	CircleImageView avatar;
	View deleteButton;
	
    final ChannelAdapter adapter;
	
	public ChannelViewHolder(ChannelAdapter adapter,View item) {
		this.adapter = adapter;
		// These ids must exist in the row layout set as the SlideView's content, and the found
		// views must match the casts or a ClassCastException follows.
		avatar = (CircleImageView)item.findViewById(R.id.pindao_img);
		nameText  = (TextView)item.findViewById(R.id.pindao_name);
		timeText  = (TextView)item.findViewById(R.id.pindao_time);
		descText = (TextView)item.findViewById(R.id.pindao_xx);
		deleteButton = item.findViewById(R.id.slide_view_delete);
		
		
	}
}
