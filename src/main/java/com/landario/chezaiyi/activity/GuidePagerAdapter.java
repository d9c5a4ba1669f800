/*
 * Pages through the splash activity's guideImages array: each page inflates a guid_item view, sets
 * its image and attaches a login listener to its button. The button is made visible only at
 * position 2.
 */
package com.landario.chezaiyi.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.landario.chezaiyi.R;

class GuidePagerAdapter extends PagerAdapter {
    final SplashActivity activity;


    GuidePagerAdapter(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
    }

    @Override
    public int getCount() {
        return activity.guideImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // The inflated view is itself returned as the page key, which isViewFromObject then
        // matches by identity.
        View view = activity.getLayoutInflater().inflate(R.layout.guid_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.guid_image);
        Button btn = (Button) view.findViewById(R.id.guid_btn);
        image.setImageResource(activity.guideImages[position]);
        // Position 2 is the third page; other pages keep the button visibility from the layout.
        if(position==2){
            btn.setVisibility(View.VISIBLE);
        }
        btn.setOnClickListener(new GuideLoginClickListener(this));
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
