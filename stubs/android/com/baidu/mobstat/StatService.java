package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu's statistics SDK (not served by any registry): only the members the app calls.
 * Nothing is collected or sent.
 */
public class StatService {

	public static void setAppChannel(Context context, String channel, boolean withLastChannel) {
	}

	public static void setDebugOn(boolean debugOn) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
