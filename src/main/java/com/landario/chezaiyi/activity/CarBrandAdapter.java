package com.landario.chezaiyi.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid adapter for brand items. Each element of data must be a HashMap with String values under
 * car_logo and car_name.
 */
class CarBrandAdapter extends BaseAdapter {

	final AddCarByBrand activity;
	private ArrayList data;
	private Context context;

	public CarBrandAdapter(AddCarByBrand addcarbybrand, ArrayList arraylist, Context context1) {
		activity = addcarbybrand;
		data = arraylist;
		context = context1;
	}

	public int getCount() {
		// A null list reports zero items, so getView is not asked for rows.
		return data != null ? data.size() : 0;
	}

	public Object getItem(int i) {
		return data != null ? data.get(i) : null;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		// Inflate and tag a BrandViewHolder only for new rows. Recycled views reuse the holder
		// already in their tag.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.car_brand_grid_item, null);
			com.landario.chezaiyi.activity.BrandViewHolder viewholder = new com.landario.chezaiyi.activity.BrandViewHolder(activity);
			viewholder.logo = (ImageView) view.findViewById(R.id.car_logo);
			viewholder.name = (TextView) view.findViewById(R.id.car_name);
			view.setTag(viewholder);
		}
		com.landario.chezaiyi.activity.BrandViewHolder viewholder1 = (com.landario.chezaiyi.activity.BrandViewHolder) view.getTag();
		String s = (String) ((HashMap) data.get(i)).get("car_logo");
		String s1 = (String) ((HashMap) data.get(i)).get("car_name");
		MyApplication.imageLoader.displayImage(s, viewholder1.logo, MyApplication.displayOptions);
		viewholder1.name.setText(s1);
		return view;
	}
}
