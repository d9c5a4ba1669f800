package com.landario.chezaiyi.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final AddCarByBrand activity;

    BrandItemClickListener(AddCarByBrand addCarByBrand) {
        activity = addCarByBrand;
    }


    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The row's item is its letter group, a list of brand maps; the first one's car_name is shown.
        Map car = (Map) ((List) activity.listView.getAdapter().getItem(position)).get(0);
        Toast.makeText(activity, (String) car.get("car_name"), Toast.LENGTH_SHORT).show();
    }
}
