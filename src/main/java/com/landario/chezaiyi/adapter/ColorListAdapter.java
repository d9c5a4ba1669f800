/*
 * Lists color names with a check icon on at most one row. Each item is a Map whose "color" entry
 * is shown; recycled rows keep their views in a ColorViewHolder tag, and getView shows the icon
 * only on the row whose position equals selectedPosition.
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
import java.util.Map;

public class ColorListAdapter extends BaseAdapter {
	private List items;
	private Context context;
	/**
	 * -1 matches no position, so no row is checked until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	
	public ColorListAdapter(List items,Context context) {
		this.items = items;
		this.context = context;
	}
	
	/**
	 * Only stores the position; the caller must call notifyDataSetChanged for visible rows to
	 * redraw.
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
		ColorViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ColorViewHolder(this);
			convertView =  LayoutInflater.from(context).inflate(R.layout.activity_lan_item, parent,false);
			viewHolder.colorText = (TextView)convertView.findViewById(R.id.tv_lan_item);
			viewHolder.checkIcon = (ImageView)convertView.findViewById(R.id.iv_lan_item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ColorViewHolder)convertView.getTag();
		}
		// Both branches are needed because a recycled row may still show the icon from another
		// position.
		if(selectedPosition==position){
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkIcon.setVisibility(View.GONE);
		}
		@SuppressWarnings("unchecked")
		String color = ((Map<String, String>)items.get(position)).get("color");
		viewHolder.colorText.setText(color);
		return convertView;
	}

}
