/*
 * Subclasses ViewPager without changing it: both constructors pass their arguments straight to the
 * parent.
 */
package com.landario.chezaiyi.touchgallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 看图用的 ViewPager：每页是一张可缩放的图片（UrlPagerAdapter），图片放大时由图片自己拦下横向拖动。
 */
public class GalleryViewPager extends ViewPager
{
	public GalleryViewPager(Context context)
	{
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
