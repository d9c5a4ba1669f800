/*
 * Handles a tap on a guide page's button: it opens LoginActivity from the adapter's splash
 * activity and finishes that activity, so Back does not return to it.
 */
package com.landario.chezaiyi.activity;

import android.content.Intent;
import android.view.View;

class GuideLoginClickListener implements View.OnClickListener {
    final GuidePagerAdapter guidePagerAdapter;

    GuideLoginClickListener(GuidePagerAdapter adapter) {
        guidePagerAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent toLoginIntent = new Intent(guidePagerAdapter.activity, LoginActivity.class);
        guidePagerAdapter.activity.startActivity(toLoginIntent);
        guidePagerAdapter.activity.finish();
    }
}
