package com.landario.chezaiyi.fragments;

import android.widget.ArrayAdapter;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * @ClassName: CitySearchTipsListener
 * @Description: 城市查询提示监听器
 * 
 */
class CitySearchTipsListener implements InputtipsListener {

	final CitySearchFragment fragment;

	CitySearchTipsListener(CitySearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGetInputtips(List tips, int rCode) {
		// Only CODE_AMAP_SUCCESS updates the list; any other code keeps the previous tips on screen.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			fragment.tipNames.clear();
			fragment.tipPoints.clear();
			// tipNames and tipPoints are filled in the same order, so one clicked position
			// indexes both.
			for (int i = 0; i < tips.size(); i++) {
				fragment.tipNames.add(((Tip) tips.get(i)).getName());
				LatLonPoint latLonPoint = ((Tip) tips.get(i)).getPoint();
				fragment.tipPoints.add(latLonPoint);
			}
			ArrayAdapter adapter = new ArrayAdapter(fragment.getActivity(),
					android.R.layout.simple_list_item_1, fragment.tipNames);
			fragment.historyListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
}
