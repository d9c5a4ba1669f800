/*
 * Pages through a list of photo URLs, one ImageView page per URL. instantiateItem inflates a page,
 * starts the shared image loader on it, adds it to the container and returns the view itself as
 * the page key; isViewFromObject matches on that identity and destroyItem removes the same view.
 */
package com.landario.chezaiyi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landario.chezaiyi.R;
import com.landario.chezaiyi.app.MyApplication;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter{
	private List photoUrls;
	private Context context;
	
	public PhotoPagerAdapter(List photoUrls,Context context) {
		this.photoUrls = photoUrls;
		this.context = context;
	}
	
	// a page that leaves the offscreen limit is taken out of the container
	 @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 // The object is the view returned by instantiateItem, so it can be removed directly.
		 container.removeView((View) object);
     }

	@Override
	public int getCount() {
		return photoUrls.size();
	}

	 //返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
	 @Override
	 public Object instantiateItem(ViewGroup container, int position) {
		 //对ViewPager页号position位置的界面进行初始化
		 //这里需要new出一个新的实例对象
		 View view = LayoutInflater.from(context).inflate(R.layout.image_view_only, null);
		 ImageView photoView = (ImageView)view.findViewById(R.id.image_view);
		 // Each element must be a String URL or the cast throws.
		 MyApplication.imageLoader.displayImage((String)photoUrls.get(position), photoView,MyApplication.displayOptions);
		 container.addView(view);
		 return view;
     }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
}
