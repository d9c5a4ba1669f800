/*
 * BaseAdapter over a list of strings that shows each one in the platform's simple_list_item_1 row.
 * The list is held by reference, so changes made to it later appear after notifyDataSetChanged.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 选择对话框(MyListDialog)的列表适配器: one text row per item.
 */
public class ListItemAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;

	public ListItemAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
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
		// Ids are plain positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which the cast below relies on;
			// recycled rows skip inflation and only get new text.
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(items.get(position));
		return convertView;
	}
}
