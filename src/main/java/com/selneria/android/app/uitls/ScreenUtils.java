package com.selneria.android.app.uitls;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenUtils {
	/** Screens whose smallest width is below this many dp are phones; the others are pads. */
	private static final float PAD_SMALLEST_WIDTH_DP = 600;

	public static boolean isPhone(Context context) {
		return getSmallWidthDPI(context) < PAD_SMALLEST_WIDTH_DP;
	}

	public static boolean isTv(Context context) {
		return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
				== Configuration.UI_MODE_TYPE_TELEVISION;
	}

	/** The smallest width of the screen in dp, whatever the orientation. */
	public static float getSmallWidthDPI(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
	}

	/** The current width of the screen in dp. */
	public static float getWidthDPI(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels / dm.density;
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int pxToDp(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
