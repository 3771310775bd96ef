/*
 * Forwards channel setup, screen resume and pause, and labelled events to Baidu's StatService;
 * onResume and onPause should be called in pairs from a screen's matching lifecycle callbacks.
 */
package com.selneria.android.app.uitls;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.frame.util.PromoterTool;

/**
 * The Kids screens' calls to Baidu statistics.
 */
public class BaiduUtils {
	public static void init(Context context) {
		// Every statistic is reported under the channel that PromoterTool gives for this install.
		StatService.setAppChannel(context, PromoterTool.getPromoter(context), true);
	}

	public static void onResume(Context context) {
		StatService.onResume(context);
	}

	public static void onPause(Context context) {
		StatService.onPause(context);
	}

	public static void onEvent(Context context, String eventId, String label) {
		StatService.onEvent(context, eventId, label);
	}
}
