/*
 * Lists plain string labels with a check icon on at most one row, using the same activity_lan_item
 * layout as the color list. Recycled rows keep their views in a SelectableViewHolder tag, and the
 * icon shows only where the row position equals selectedPosition.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;

import java.util.List;

public class SelectableListAdapter extends BaseAdapter {
	private List items;
	private Context context;
	/**
	 * Starts at -1, which no row position equals, so nothing is checked at first.
	 */
	private int selectedPosition = -1;
	
	public SelectableListAdapter(List items,Context context) {
		this.items = items;
		this.context = context;
	}
	
	/**
	 * Stores the index only; visible rows change after the caller calls notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new SelectableViewHolder(this);
			convertView =  LayoutInflater.from(context).inflate(R.layout.activity_lan_item, parent,false);
			viewHolder.labelText = (TextView)convertView.findViewById(R.id.tv_lan_item);
			viewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_lan_item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SelectableViewHolder)convertView.getTag();
		}
		// Setting visibility in both branches clears a check left on a recycled row.
		if(selectedPosition==position){
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkIcon.setVisibility(View.GONE);
		}
		// Items must be Strings; otherwise the cast throws.
		String labelText = (String)items.get(position);
		viewHolder.labelText.setText(labelText);
		return convertView;
	}

}
