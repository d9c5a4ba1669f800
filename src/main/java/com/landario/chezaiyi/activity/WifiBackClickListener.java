/*
 * Click listener that makes a view act like the system Back key on the Wifi screen.
 */
package com.landario.chezaiyi.activity;

import android.view.View;

class WifiBackClickListener implements View.OnClickListener {
    final Wifi wifi;


    WifiBackClickListener(Wifi wifi) {
        this.wifi = wifi;
    }

    @Override
    public void onClick(View view) {
        wifi.onBackPressed();
    }
}
