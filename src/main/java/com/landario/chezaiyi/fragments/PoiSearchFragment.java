/*
 * Shows the saved search history in a list, with a delete-history row added as its footer.
 * HistoryDao is created and the history loaded when the fragment attaches, and the adapter is
 * built from that list in onResume. Each time the fragment is shown again, the list is reloaded
 * and the adapter refreshed. Tapping the footer clears both the stored history and the in-memory
 * list.
 */
package com.landario.chezaiyi.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.db.HistoryDao;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchFragment extends Fragment implements AdapterView.OnItemClickListener {
	private HistoryDao hisDao;
	public static String TAG = "PoiSearchFragment";
	
	private ListView historyList;
	
	private List historyItems = new ArrayList();
	
	private PoiHistoryAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hisDao = new HistoryDao(getActivity());
		// loadHistory receives the current list, and its return value replaces it, so later code
		// uses whichever list it returns.
		historyItems = hisDao.loadHistory(historyItems);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_poi, null);
		historyList = (ListView) rootView.findViewById(R.id.history_list);
		historyList.setOnItemClickListener(this);
		View deleteView = inflater.inflate(R.layout.poi_delete_view, null);
		TextView deletetext = (TextView) deleteView.findViewById(R.id.delete_history_text);
		deletetext.setText(getActivity().getResources().getString(R.string.delete_history));
		historyList.addFooterView(deleteView);
		return rootView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// adapter is created in onResume, so this branch needs onResume to have run at least once.
		if(!hidden){
			historyItems = hisDao.loadHistory(historyItems);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The footer sits after every history row, so any position past the last item is the
		// delete row. With 3 items, rows are 0 to 2 and the footer is 3.
		if(position > historyItems.size() - 1){
			hisDao.clearHistory();
			historyItems.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onResume() {
		adapter = new PoiHistoryAdapter(this, historyItems);
		historyList.setAdapter(adapter);
		super.onResume();
	}
}
