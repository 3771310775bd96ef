package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for Baidu's push SDK (not served by any registry): only the member the app calls.
 * No push connection is made.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
