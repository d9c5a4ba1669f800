/*
 * Supplies a list of year strings to a wheel widget through WheelAdapter, passing it the
 * item_birth_year layout and the tempValue view id.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.wheelview.WheelAdapter;

import java.util.ArrayList;

public class BirthYearAdapter extends WheelAdapter{
	ArrayList years;
	public BirthYearAdapter(Context context,ArrayList years,int len,int min,int current) {
		super(context, R.layout.item_birth_year, 0, len,min, current);
		this.years = years;
		setItemTextResource(R.id.tempValue);
	}

	@Override
	public int getItemsCount() {
		// The item count comes from the list size, not from the len value passed to the
		// constructor.
		return years.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	@Override
	public CharSequence getItemText(int index) {
		// Elements must be Strings; any other type makes the cast throw.
		return (String)years.get(index)+"";
	}
	
}
