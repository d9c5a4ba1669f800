/*
 * Shows City objects in a list where each row carries the city name and, above the first city of
 * each sort letter, an alphabet header. getView reuses recycled rows through a CityViewHolder kept
 * as the view's tag, and decides header visibility by comparing a row's getNameSort() value with
 * the previous row's.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.model.City;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
	List items;
	Context context;

	public CityListAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}

	public City getCityInfo(int position) {
		return (City) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCityInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// A new row is inflated and its two text views looked up only once; later calls reuse them
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_list_item, parent, false);
			holder = new CityViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		// 对选项赋值
		holder.nameText.setText(((City) items.get(position))
				.getCityName());
		/**
		 * 如果要求显示字母，则拿出当前项的getNameSort()和上一项的getNameSort()进行比较，
		 * 如果不相同，则表示是新字母项，需要显示当前字母，否则隐藏
		 */
		String currentStr = ((City) items.get(position))
				.getNameSort();
		// Example: sort values A, A, B give header "A" on row 0 (compared with the empty string),
		// none on row 1 and "B" on row 2, so the list must be grouped by sort value.
		String previousStr = (position - 1) >= 0 ? ((City) items
				.get(position - 1)).getNameSort()
				: "";
		if (!currentStr.equals(previousStr)) {
			holder.alphaText.setVisibility(View.VISIBLE);
			holder.alphaText.setText(currentStr);
		} else {
			// Hiding must be explicit because a recycled row may still show an earlier header.
			holder.alphaText.setVisibility(View.GONE);
		}
		return convertView;
	}
}
