package com.landario.chezaiyi.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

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
		// pos indexes hotCities and searchResults together, because the tips listener fills them
		// in the same order.
		fragment.keyword = fragment.hotCities.get(pos);
		fragment.location = fragment.searchResults.get(pos);
		// The city search is hidden before the choice is handed to the search fragment.
		fragment.naviActivity.hideCitySearch();
		// 根据搜索模式把选中的地点交给对应的搜索
		if (CitySearchFragment.selectedIndex == 69905) {
			fragment.naviActivity.searchFragment.fillPoiSearch(fragment.keyword, fragment.location);
		} else {
			fragment.naviActivity.searchFragment.fillRouteSearch(fragment.keyword, fragment.location);
		}
	}

}
