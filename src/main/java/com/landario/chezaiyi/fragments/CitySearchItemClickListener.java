package com.landario.chezaiyi.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.amap.api.services.core.LatLonPoint;

/**
 * @ClassName: CitySearchItemClickListener
 * @Description: 城市查询列表项的点击监听器
 * 
 */
class CitySearchItemClickListener implements OnItemClickListener {

	final CitySearchFragment fragment;

	CitySearchItemClickListener(CitySearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes tipNames and tipPoints together, because the tips listener fills them
		// in the same order.
		fragment.keyword = (String) fragment.tipNames.get(pos);
		fragment.location = (LatLonPoint) fragment.tipPoints.get(pos);
		// The city search is hidden before the choice is handed to the search fragment.
		fragment.naviActivity.showRouteFragment();
		// 根据搜索模式把选中的地点交给对应的搜索
		if (CitySearchFragment.searchMode == 69905) {
			fragment.naviActivity.routeFragment.setEndPoint(fragment.keyword, fragment.location);
		} else {
			fragment.naviActivity.routeFragment.setStartPoint(fragment.keyword, fragment.location);
		}
	}

}
