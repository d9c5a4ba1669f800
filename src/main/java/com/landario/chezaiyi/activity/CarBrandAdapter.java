/*
 * Feeds AddCarByBrand's brand grid from a list of HashMap rows keyed by car_logo and car_name.
 * Each cell is inflated from car_brand_grid_item, its logo loaded through the shared image loader
 * and its name set as text. Recycled cells reuse the BrandViewHolder stored in the view's tag.
 */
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

class CarBrandAdapter extends BaseAdapter {

	final AddCarByBrand activity;
	private ArrayList data;
	private Context context;

	public CarBrandAdapter(AddCarByBrand addCarByBrand, ArrayList data, Context context) {
		activity = addCarByBrand;
		this.data = data;
		this.context = context;
	}

	public int getCount() {
		// A null list reports zero items, so the grid shows nothing.
		return data != null ? data.size() : 0;
	}

	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated only when no recycled view is offered; its holder is stored as
		// the tag so later calls skip the findViewById lookups.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.car_brand_grid_item, null);
			BrandViewHolder holder = new BrandViewHolder(activity);
			holder.logo = (ImageView) convertView.findViewById(R.id.car_logo);
			holder.name = (TextView) convertView.findViewById(R.id.car_name);
			convertView.setTag(holder);
		}
		BrandViewHolder holder = (BrandViewHolder) convertView.getTag();
		String logoUrl = (String) ((HashMap) data.get(position)).get("car_logo");
		String carName = (String) ((HashMap) data.get(position)).get("car_name");
		MyApplication.imageLoader.displayImage(logoUrl, holder.logo, MyApplication.displayOptions);
		holder.name.setText(carName);
		return convertView;
	}
}
