/*
 * Loads resource bitmaps as view backgrounds through a static soft-reference cache keyed by
 * resource id, and frees view backgrounds by detaching them and recycling their bitmaps.
 * setBackgroud reads the cache with get and refills it with put on a miss. The unbind methods may
 * recycle a bitmap that is still in that cache, which is why setBackgroud decodes again when it
 * finds a recycled entry.
 */
package com.frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class DrawableTool {
	/**
	 * Soft references let the garbage collector drop bitmaps under memory pressure; entries are
	 * never removed, so a cleared one stays as an empty reference.
	 */
	private static HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();

	public static Bitmap get(int key) {
		Bitmap drawable = null;
		if (!cache.containsKey(key)) {
			drawable = null;
		} else {
			SoftReference<Bitmap> reference = cache.get(key);
			// Null when the collector has already cleared the bitmap, which callers treat the same
			// as a missing key.
			drawable = reference.get();
		}
		return drawable;
	}

	public static void put(int key, Bitmap drawable) {
		cache.put(key, new SoftReference<Bitmap>(drawable));
	}

	public static void setBackgroud(Context context, View rootView, int key) {
		try {
			Bitmap bm = get(key);
			// The recycled check is needed because unbinding may recycle a cached bitmap while its
			// soft reference still holds it; drawing it would fail.
			if (bm == null || bm.isRecycled()) {
				bm = BitmapFactory.decodeResource(context.getResources(), key);
				put(key, bm);
			}
			BitmapDrawable bd = new BitmapDrawable(
					context.getResources(), bm);
			rootView.setBackgroundDrawable(bd);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	// 释放内存
	public static void unbindDrawable(View view) {
		unbindOneDrawable(view);
	}

	// 释放内存
	public static void unbindDrawables(View view) {
		unbindDrawableviewgroup(view);
		System.gc();
	}

	/***
	 * 释放Drawable
	 */
	private static void unbindOneDrawable(View view) {
		try {
			if (view.getBackground() != null) {
				if (view.getBackground() instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) view.getBackground();
					// Clearing the background first takes the drawable off the view before its
					// bitmap is recycled, so the view is not left pointing at a recycled bitmap.
					view.setBackgroundResource(0);
					bd.setCallback(null);
					bd.getBitmap().recycle();
					System.gc();
				} else if (view.getBackground() instanceof NinePatchDrawable) {
					NinePatchDrawable bd = (NinePatchDrawable) view
							.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);
					// Nine-patch backgrounds are only detached; their bitmaps are not recycled.
					System.gc();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 释放Drawable
	 */
	private static void unbindDrawableviewgroup(View view) {
		try {
			if (view.getBackground() != null) {
				if (view.getBackground() instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) view.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);
					bd.getBitmap().recycle();
					System.gc();
				} else if (view.getBackground() instanceof NinePatchDrawable) {
					NinePatchDrawable bd = (NinePatchDrawable) view
							.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);
					System.gc();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only direct children are visited, through unbindDrawable, so grandchildren keep their
		// backgrounds.
		if (view instanceof ViewGroup) {
			int n = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < n; i++) {
				unbindDrawable(((ViewGroup) view).getChildAt(i));
			}
		} else {
			return;
		}
	}

}
