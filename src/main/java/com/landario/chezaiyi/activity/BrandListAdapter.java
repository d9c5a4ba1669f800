/*
 * Adapter for a list whose rows are groups of brands: each item of groups is an ArrayList of
 * HashMaps. Each row shows a letter header and a GridView backed by a CarBrandAdapter over that
 * group. The header letter is the first brand's "namesort" value, and it is shown only when it
 * differs from the previous group's letter, so consecutive groups with the same letter share one
 * header.
 */
package com.landario.chezaiyi.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.landario.chezaiyi.R;

import java.util.ArrayList;
import java.util.HashMap;

class BrandListAdapter extends BaseAdapter {

	ArrayList groups;
	final AddCarByBrand activity;

	private Context context;
	private LayoutInflater inflater;

	public BrandListAdapter(final AddCarByBrand activity, Context context,
			ArrayList carBrandGroup) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		groups = carBrandGroup;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused; the holder keeps the letter view and the grid in
		// the row's tag so they are not looked up again.
		BrandGroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new BrandGroupViewHolder(this);
			holder.letter = ((TextView) convertView.findViewById(R.id.alpha));
			holder.grid = ((GridView) convertView
					.findViewById(R.id.car_brand_grid));
			convertView.setTag(holder);
		} else {
			holder = (BrandGroupViewHolder) convertView.getTag();
		}
		// recycled rows must report clicks for the group they currently show
		holder.grid.setOnItemClickListener(new BrandGridItemClickListener(
				this, position));
		// Requires each group to hold at least one brand map, because the header letter is read
		// from get(0).
		HashMap firstBrand = (HashMap)((ArrayList) groups.get(position))
				.get(0);
		String currentLetter = (String) firstBrand.get("namesort");
		CarBrandAdapter brandAdapter = new CarBrandAdapter(activity,
			(ArrayList) groups.get(position), context);
		holder.grid.setAdapter(brandAdapter);
		String previousLetter;
		if (position - 1 >= 0) {
			previousLetter = (String) ((HashMap) ((ArrayList) (groups
					.get(position - 1))).get(0)).get("namesort");
		} else {
			// The first row compares against a single space, so position 0 shows its header.
			// Example: groups with letters A, A, B show the header, hide it, then show it.
			previousLetter = " ";
		}
		if (!previousLetter.equals(currentLetter)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(currentLetter);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		return convertView;
	}
}
