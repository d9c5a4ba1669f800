/*
 * Holds the logo ImageView and name TextView of one brand row, tied to its AddCarByBrand activity.
 */
package com.landario.chezaiyi.activity;

import android.widget.ImageView;
import android.widget.TextView;

class BrandViewHolder {
    ImageView logo;
    TextView name;
    final AddCarByBrand activity;


    BrandViewHolder(AddCarByBrand addCarByBrand) {
        activity = addCarByBrand;
    }
}
