/*
 * Removes the row at the position captured when its delete button was bound, after a short toast,
 * then tells ChannelAdapter to redraw the remaining rows.
 */
package com.landario.chezaiyi.adapter;

import android.view.View;
import android.widget.Toast;

class DeleteClickListener implements View.OnClickListener{

	final ChannelAdapter adapter;
	
	public DeleteClickListener(ChannelAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * 要删除的item的position
	 */
	private int position;

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.context, "点击", Toast.LENGTH_SHORT).show();
		adapter.items.remove(position);
		adapter.notifyDataSetChanged();
	
	}

}
