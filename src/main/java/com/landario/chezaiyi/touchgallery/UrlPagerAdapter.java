/*
 * Gives a ViewPager one full-size ZoomImageView per URL. instantiateItem builds the view, attaches
 * it and starts the image load, and uses the view itself as the page key. destroyItem detaches
 * that same view.
 */
package com.landario.chezaiyi.touchgallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.landario.chezaiyi.app.MyApplication;
import com.landario.chezaiyi.view.ZoomImageView;

import java.util.List;

/**
 * 按网址显示图片的 PagerAdapter：每页一个 ZoomImageView，经 MyApplication.imageLoader 加载
 * （同时写入磁盘缓存，保存和裁剪时从缓存取文件）。
 */
public class UrlPagerAdapter extends PagerAdapter
{
	private final Context context;
	private final List<String> urls;

	public UrlPagerAdapter(Context context, List<String> urls)
	{
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount()
	{
		// The list is held as given, not copied, so a change made to it from outside needs
		// notifyDataSetChanged before the pager sees it.
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ZoomImageView imageView = new ZoomImageView(context, null);
		// MATCH_PARENT in both directions makes each page fill the pager.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		MyApplication.imageLoader.displayImage(urls.get(position), imageView, MyApplication.displayOptions);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Only the view is detached; if the page comes back into range, instantiateItem builds a
		// fresh view and loads the image again.
		container.removeView((View) object);
	}
}
