/*
 * Lists languages for selection, showing a check icon on the row whose position equals the
 * selected index. Each item is a Map whose "code_desc" value is the row text. setSelectedIndex
 * only stores the index; the caller must then trigger a redraw, such as notifyDataSetChanged, for
 * the check icon to move. Recycled rows keep their LanguageViewHolder in the view tag.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanguageAdapter extends BaseAdapter {
	
	
	
	
	/**
	 * This initial empty list is replaced by the constructor argument.
	 */
	private List items = new ArrayList();
	
	/**
	 * -1 matches no position, so no row is checked until an index is set.
	 */
	private int selectedIndex = -1;// 选中的哪一个

	
	private Context context;
	
	

	public LanguageAdapter(Context context,List items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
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
		
		LanguageViewHolder holder;
		
		if (convertView == null) {
			
			holder = new LanguageViewHolder(this);
		
			// Passing parent with attachToRoot false applies the row layout's parameters without
			// adding the view to the list itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_lan_item, parent, false);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_lan_item);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_lan_item);
			
			convertView.setTag(holder);

		}else{
			// 复用convertview
			holder = (LanguageViewHolder) convertView.getTag();
			
		}
		
		// Visibility is set in both branches because a recycled row may still show the icon from
		// its previous position.
		if (selectedIndex == position) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}
		
		
		// Each item must be a Map holding a String under "code_desc"; other types throw
		// ClassCastException.
		String languageName =(String) ((Map) items.get(position)).get("code_desc");
		
		holder.nameText.setText(languageName);
		
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

}
