/*
 * Lets the user pick a city from an alphabetical list and fetches place input tips as they type.
 * onCreateView makes sure the city database file exists, loads the T_City rows sorted by NameSort,
 * and records the first position of each sort letter. It also adds a floating overlay TextView to
 * the window. Touching a letter in MyLetterListView scrolls to that letter's first city and shows
 * the letter in the overlay until a delayed CitySearchHideRunnable runs. Typing swaps the city
 * list for the history list and, for accepted text, asks Inputtips for suggestions within the
 * selected city.
 */
package com.landario.chezaiyi.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.landario.chezaiyi.R;
import com.landario.chezaiyi.model.City;
import com.landario.chezaiyi.activity.NaviActivity;
import com.landario.chezaiyi.adapter.CityListAdapter;
import com.landario.chezaiyi.util.CommonUtils;
import com.landario.chezaiyi.util.DBmanager;
import com.landario.chezaiyi.view.LetterTouchListener;
import com.landario.chezaiyi.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySearchFragment extends Fragment implements TextWatcher,
		AdapterView.OnItemClickListener, LetterTouchListener {

	private ListView									citySearchList;
	TextView											overlayText;
	private MyLetterListView							letterListView;
	ListView											historyListView;

	private View										cityContainer;
	private TextView									currentCityView;

	DBmanager											dbManager;
	SQLiteDatabase										cityDb;

	private EditText									searchEdit;

	CityListAdapter		cityAdapter;

	private List<City>									cityList;
	List												tipNames				= new ArrayList();

	private Map<String, Integer>						letterIndexMap;

	private Handler										handler;
	private CitySearchHideRunnable						hideOverlayTask;

	private WindowManager								windowManager;

	NaviActivity									naviActivity;
	private String										selectedCity;
	public static int									searchMode				= 0;

	List												tipPoints				= new ArrayList();
	String												keyword;

	LatLonPoint											location;

	/**
	 * Maps each NameSort value to the index of the first city that carries it, which relies on the
	 * list being sorted by NameSort. Example: the values A, A, B give A→0 and B→2. The first city
	 * is compared with an empty string, so it is recorded unless its own value is empty.
	 */
	private Map<String, Integer> buildLetterIndex(List<City> cities) {
		Map indexes = new HashMap();
		for (int i = 0; i < cities.size(); i++) {
			String letter = cities.get(i).getNameSort();
			String previous = i - 1 >= 0
					? cities.get(i - 1).getNameSort()
					: "";
			if (!letter.equals(previous)) {
				indexes.put(letter, i);
			}
		}
		return indexes;
	}

	/**
	 * Inflates the overlay and adds it straight to the window manager as a translucent window that
	 * takes neither focus nor touches. It starts invisible and stays attached until onDestroy
	 * removes it.
	 */
	private void showOverlay() {
		overlayText = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.city_overlay, null, false);
		overlayText.setVisibility(View.INVISIBLE);

		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		windowManager.addView(overlayText, params);
	}

	public ArrayList loadCities() {
		ArrayList list = new ArrayList();
		// Opens the file at DBmanager.dbPath, so copyDatabaseIfMissing has to run before this.
		cityDb = SQLiteDatabase.openDatabase(DBmanager.dbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = cityDb.rawQuery(
				"SELECT * FROM T_City ORDER BY NameSort", null);
		// Each row becomes a City holding only CityName and NameSort, kept in the query's NameSort
		// order.
		for (int i = 0; i < cursor.getCount(); i++) {
			City city = new City();
			cursor.moveToPosition(i);
			city.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
			city.setNameSort(cursor.getString(cursor.getColumnIndex("NameSort")));
			list.add(city);
		}
		cursor.close();
		cityDb.close();
		return list;
	}

	public void initViews(View view) {
		citySearchList = (ListView) view.findViewById(R.id.city_activity_list);
		letterListView = (MyLetterListView) view
				.findViewById(R.id.city_LetterListView);
		currentCityView = (TextView) view.findViewById(R.id.current_city);

		searchEdit = (EditText) view.findViewById(R.id.navi_search);
		historyListView = (ListView) view.findViewById(R.id.search_history);
		cityContainer = view.findViewById(R.id.citys_container);
		searchEdit.addTextChangedListener(this);
		// Starts with a fixed default city, which scopes tip requests until the user taps another.
		selectedCity = "广州";
		currentCityView.setText(selectedCity);
		historyListView.setOnItemClickListener(new CitySearchItemClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped city becomes the selection, which later tip requests are scoped to.
		selectedCity = cityAdapter.getCityInfo(position).getCityName();
		currentCityView
				.setText(cityAdapter.getCityInfo(position).getCityName());

	}

	@Override
	public void onTouchingLetterChanged(final String s) {
		// Letters with no city are ignored. Removing the pending hide task before posting a new
		// one keeps the overlay up for a full second after the latest letter.
		Integer position = letterIndexMap.get(s);
		if (position != null) {
			citySearchList.setSelection(position);
			overlayText.setText(s);
			overlayText.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 1000L);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String newText = s.toString().trim();
		// Empty or whitespace-only text brings the city list back and hides the history list.
		if (TextUtils.isEmpty(newText)) {
			historyListView.setVisibility(View.GONE);
			cityContainer.setVisibility(View.VISIBLE);
		} else {
			historyListView.setVisibility(View.VISIBLE);
			cityContainer.setVisibility(View.GONE);
		}

		// A new Inputtips is created on every text change and reports to a CitySearchTipsListener
		// built around this fragment.
		Inputtips inputtips = new Inputtips(getActivity(), new CitySearchTipsListener(this));
		// Tips are requested only for text that CommonUtils.isValidInput accepts, scoped to
		// selectedCity.
		boolean match  = CommonUtils.isValidInput(newText);
		if (match) {
			try {
				inputtips.requestInputtips(newText, selectedCity);
			} catch (AMapException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The host is cast to NaviActivity, so attaching to any other activity throws
		// ClassCastException.
		naviActivity = (NaviActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.city_list_activity, null);
		initViews(rootView);
		handler = new Handler();
		dbManager = new DBmanager(getActivity());
		dbManager.copyDatabaseIfMissing();
		// Order matters here: cityList has to be loaded before the letter index and the adapter
		// are built from it.
		cityList = loadCities();
		letterIndexMap = buildLetterIndex(cityList);
		cityAdapter = new CityListAdapter(cityList, getActivity());
		showOverlay();
		citySearchList.setAdapter(cityAdapter);
		citySearchList.setOnItemClickListener(this);
		letterListView.setOnTouchingLetterChangedListener(this);
		hideOverlayTask = new CitySearchHideRunnable(this);

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Removes the overlay window added in showOverlay, which is attached to the window manager
		// rather than to the fragment's view.
		windowManager.removeView(overlayText);
		super.onDestroy();
	}

}
