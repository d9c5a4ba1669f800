package com.landario.chezaiyi.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.landario.chezaiyi.model.CarFields;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final AddCarByBrand activity;

    BrandItemClickListener(AddCarByBrand addCarByBrand) {
        activity = addCarByBrand;
    }


    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The item comes from the list view's own adapter at the clicked position, so that adapter
        // must hold CarFields objects or the cast fails.
        CarFields car = (CarFields) activity.listView.getAdapter().getItem(i);
        Toast.makeText(activity, car.getPlateNumber(), Toast.LENGTH_SHORT).show();
    }
}
