/*
 * Turns a Volley text reply that lists car brands into grouped rows for the AddCarByBrand list.
 * onResponse hands the text to parseCarBrands. parseCarBrands appends every module entry to the
 * shared carList and records each new car_index run in the activity's groupLetters map under keys
 * 0, 1, 2 and so on. It then collects the matching entries into one child list per group and
 * installs a new BrandListAdapter on the activity's listView. carList belongs to the activity and
 * is only appended to here, so entries from an earlier reply stay in it.
 */
package com.landario.chezaiyi.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.landario.chezaiyi.model.CarFields;

class AddCarByBrandResponseListener implements com.android.volley.Response.Listener<String> {
	final AddCarByBrand activity;

	private final List carList;

	AddCarByBrandResponseListener(AddCarByBrand activity, List carList) {
		this.activity = activity;
		this.carList = carList;
	}

	@Override
	public void onResponse(String response) {
		parseCarBrands(response);
	}

	/**
	 * Flattens body[].module[] into carList, groups entries by car_index and builds one child list
	 * per group for BrandListAdapter. A reply without the body array, or an item without module,
	 * throws JSONException and leaves the list unset.
	 */
	public void parseCarBrands(String jsonStr) {
		JSONObject jsonObject;
		try {

			jsonObject = new JSONObject(jsonStr);

			JSONArray jsonArray = jsonObject.getJSONArray("body");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);

				JSONArray modulObj = obj.getJSONArray("module");
				System.out.println(">>>>>>>>>>>>>" + modulObj.length());
				for (int j = 0; j < modulObj.length(); j++) {
					JSONObject obj2 = modulObj.getJSONObject(j);
					String car_name = obj2.optString("car_name");
					String car_logo = obj2.optString("car_logo");
					String car_index = obj2.optString("car_index");

					CarFields fields = new CarFields();
					// The getters used below read these fields back in the same pairing: the
					// plate-number field holds car_name, the car-name field holds car_index and
					// the brand-name field holds car_logo.
					fields.setPlateNumber(car_name);
					fields.setCarName(car_index);
					fields.setBrandName(car_logo);

					carList.add(fields);
				}
			}

			// A new map is created on each call, so the groups are rebuilt from the whole of
			// carList.
			activity.groupLetters = new HashMap();

			String tempName = "";
			int indexCount = 0;
			for (int i = 0; i < carList.size(); i++) {

				String sortName = ((CarFields) carList.get(i)).getCarName();
				String preSortName = "";

				if (i - 1 >= 0) {
					preSortName = ((CarFields) carList.get(i - 1)).getCarName();
				} else {
					preSortName = " ";
				}
				// A group opens only where car_index differs from the previous entry. The first
				// entry is compared with a single space. For example, indexes A, A, B, A give
				// groups 0=A, 1=B and 2=A.
				boolean isEqual = preSortName.equals(sortName);
				if (!isEqual) {
					tempName = ((CarFields) carList.get(i)).getCarName();
					activity.groupLetters.put(indexCount, tempName);
					indexCount++;
				}
			}

			ArrayList listParent = new ArrayList();
			List listChild = null;

			for (int i = 0; i < activity.groupLetters.size(); i++) {

				String name = (String) activity.groupLetters.get(i);
				listChild = new ArrayList();

				for (int j = 0; j < carList.size(); j++) {
					// Entries are matched by value across the whole list. With A, A, B, A, both A
					// groups therefore receive all three A entries.
					if (((CarFields) carList.get(j)).getCarName().equals(name)) {
						Map temp = new HashMap();
						temp.put("namesort",
								((CarFields) carList.get(j)).getCarName());
						temp.put("car_name",
								((CarFields) carList.get(j)).getPlateNumber());
						temp.put("car_logo",
								((CarFields) carList.get(j)).getBrandName());

						listChild.add(temp);
					}
				}

				listParent.add(listChild);
			}

			activity.adapter = new BrandListAdapter(activity, activity, listParent);

			activity.listView.setAdapter(activity.adapter);
		} catch (JSONException e) {
			// On malformed JSON the adapter is not replaced, but entries added before the failure
			// stay in carList.
			e.printStackTrace();
		}
	}
}
