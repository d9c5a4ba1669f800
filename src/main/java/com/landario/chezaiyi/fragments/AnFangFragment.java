/*
 * Shows a pull-to-refresh list whose data is fetched page by page through a signed request to
 * ApiUrls.listMsgUrl. The type argument chooses the mtype parameter, and flags in the per-car
 * SharedPreferences can switch that value to 5. Those preferences are named by the selected car id
 * stored in the user preferences. onRefresh resets page to 1 and onLoadMore advances it. The
 * response and error listeners receive this fragment, the first flag and the layout.
 */
package com.landario.chezaiyi.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.adapter.MyPublicAdapter;
import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.constants.AppConstants;
import com.landario.chezaiyi.network.ApiUrls;
import com.landario.chezaiyi.network.RequestSigner;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshLayout;
import com.landario.chezaiyi.view.pulltorefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnFangFragment extends Fragment implements PullToRefreshListener {

	private PullToRefreshLayout		refreshLayout;
	private int						type;
	List							dataList;
	ListView						listView;
	List items = new ArrayList();
	List							records;

	MyPublicAdapter					adapter;
	int								page	= 1;
	private SharedPreferences		prefs;

	/**
	 * Switches on type. Type 0 sends an empty mtype. Types 1 to 4 send their own number while the
	 * matching flag is true, which is also the default when the flag is unset, and send 5 when it
	 * is false. Any other type sends no mtype. Example: type 3 with brakeKey false sends mtype 5.
	 */
	private void loadData(final PullToRefreshLayout layout, final boolean first) {
		Map params = new HashMap();
		switch (type) {
			case 0 :
				params.put("mtype", "");
				break;
			case 1 :
				if (prefs.getBoolean(AppConstants.stopKey, true)) {
					params.put("mtype", "1");
				} else {
					params.put("mtype", "5");
				}
				break;
			case 2 :
				if (prefs.getBoolean(AppConstants.shakeKey, true)) {
					params.put("mtype", "2");
				} else {
					params.put("mtype", "5");
				}
				break;
			case 3 :
				if (prefs.getBoolean(AppConstants.brakeKey, true)) {
					params.put("mtype", "3");
				} else {
					params.put("mtype", "5");
				}
				break;
			case 4 :
				if (prefs.getBoolean(AppConstants.tmpKey, true)) {
					params.put("mtype", "4");
				} else {
					params.put("mtype", "5");
				}
				break;
			default :
				break;
		}
		params.put("p", page + "");
		// car_tach_id comes from the per-car preferences under tachid and is null if that key was
		// never stored.
		params.put("car_tach_id", prefs.getString("tachid", null));
		RequestSigner.addSignedRequest(MyApplication.requestQueue,
				ApiUrls.listMsgUrl, params, new AnFangResponseListener(this,
				first, layout), new AnFangErrorListener(this, first, layout));
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		loadData(pullToRefreshLayout, true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// page is raised before the request is sent; AnFangErrorListener lowers it if the request fails.
		page++;
		loadData(pullToRefreshLayout, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// type is read here, before onCreateView, because the first request made from onCreateView
		// already switches on it.
		type = getArguments().getInt("type");
		super.onCreate(savedInstanceState);
		String carId = getActivity()
				.getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("selectcarid", null);
		// The preference file is named after the selected car id, so every flag and tachid read in
		// loadData belongs to that car.
		prefs = getActivity().getSharedPreferences(carId, Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.my_publics, container, false);
		rootView.findViewById(R.id.my_public_title).setVisibility(View.GONE);
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) rootView.findViewById(R.id.my_public_list);
		dataList = new ArrayList();
		loadData(refreshLayout, true);
		return rootView;
	}
}
