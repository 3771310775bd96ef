/*
 * Wraps the Universal Image Loader singleton with two fixed option sets: one caches in memory and
 * on disk, the other skips both caches. The singleton must already be initialised, as
 * TCBApp.onCreate does.
 */
package com.frame.imagelistdownTool;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片显示：交给Universal Image Loader异步加载
 */
public class ImageLoader {

	private final DisplayImageOptions cachedOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	/** 图片已更换(如新头像)时不用缓存，重新下载 */
	private final DisplayImageOptions freshOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(false).build();

	/**
	 * The context is not kept; both option sets are built per instance.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, Context context, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url,
				imageView, cachedOptions);
	}

	public void DisplaynewImage(String url, Activity activity, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url,
				imageView, freshOptions);
	}
}
