/*
 * Creates the process-wide objects in onCreate and keeps them in static fields, so any class
 * reaches them as MyApplication fields once the Application has started; none may be read before
 * that. The display options are built before the loader is set up, because the loader
 * configuration takes them as its defaults and callers also pass them per call. IM setup comes
 * last, after the shared objects exist.
 */
package com.landario.chezaiyi.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局对象: 打开的界面列表、网络请求队列、图片加载器及显示选项, 均在onCreate中创建
 */
public class MyApplication extends Application {
	/** The open activities; each adds itself in onCreate, logout and exit finish them all. */
	public static List<Activity> cachedList;
	public static RequestQueue requestQueue;
	public static ImageLoader imageLoader;
	/** Images are kept in memory and on disk, so the disk cache holds each loaded file. */
	public static DisplayImageOptions displayOptions;
	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// This runs before any activity's onCreate, so the list exists before the first activity
		// adds itself.
		cachedList = new ArrayList<Activity>();
		requestQueue = Volley.newRequestQueue(this);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		imageLoader = ImageLoader.getInstance();
		// The loader is one per process: a new Application (the host makes one per run) sets
		// it up again over its own cache folders.
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		imageLoader.init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(displayOptions).build());
		EMChat.getInstance().init(this);
	}
}
