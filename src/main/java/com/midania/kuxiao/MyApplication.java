/*
 * Builds the app-wide helpers once in onCreate and exposes them through static fields:
 * preferences, the HTTP client, the image loader with three display option sets, and the screen
 * height. These fields are null until onCreate runs, which Android does before any activity
 * starts.
 */
package com.midania.kuxiao;

import com.midania.kuxiao.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selroria.EEApplication;
import com.selroria.cache.CacheHttp;

public class MyApplication extends EEApplication {
	public static SharedPreferencesUtil sp;
	public static CacheHttp http;
	public static ImageLoader fb;
	/** 普通图片 */
	public static DisplayImageOptions pic;
	/** 头像 */
	public static DisplayImageOptions avatarOts;
	/** 大图 */
	public static DisplayImageOptions bigPicOps;
	public static int screenHegiht;
	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sp = new SharedPreferencesUtil(this);
		http = new CacheHttp();
		fb = ImageLoader.getInstance();
		fb.init(ImageLoaderConfiguration.createDefault(this));
		// pic and avatarOts are built alike, caching both in memory and on disk. bigPicOps does
		// not enable the memory cache, and it scales decoded images with EXACTLY.
		pic = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		avatarOts = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		bigPicOps = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// The height in pixels is measured once, at startup.
		screenHegiht = getResources().getDisplayMetrics().heightPixels;
	}
}
