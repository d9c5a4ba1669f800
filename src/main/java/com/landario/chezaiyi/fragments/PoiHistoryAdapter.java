/*
 * Adapts a list of HistoryItem objects for a list in PoiSearchFragment and shows each item's
 * keyword in the history_text view of an inflated history_tiem row. Positions map straight onto
 * the list, so getItemId returns the position itself and getItem returns the same object as
 * getHistoryItem. The list is kept by reference, so changes made to it appear after
 * notifyDataSetChanged.
 */
package com.landario.chezaiyi.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.model.HistoryItem;

import java.util.List;

/**
 * @ClassName: PoiHistoryAdapter
 * @Description: Poi搜索页面的搜索历史适配器
 * 
 */
class PoiHistoryAdapter extends BaseAdapter {
	/**
	 * Must hold only HistoryItem objects; any other element fails the cast in getHistoryItem and
	 * getView.
	 */
	private List items;
	final PoiSearchFragment fragment;

	public PoiHistoryAdapter(PoiSearchFragment fragment, List items) {
		this.fragment = fragment;
		this.items = items;
	}

	public HistoryItem getHistoryItem(int position) {
		return (HistoryItem) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getHistoryItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its text is rewritten on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.history_tiem, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.history_text);
		textView.setText(((HistoryItem) items.get(position)).getKeyword());
		return convertView;
	}

}
