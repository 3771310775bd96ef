/*
 * Reports whether the device's Wi-Fi radio is switched on, via WifiManager; it does not check for
 * an active network connection.
 */
package com.frame.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class CommonUtil {

	/**
	 * 判断WIFI是否已开启
	 */
	public static boolean isWifiConnected(Context context) {
		WifiManager wifimanage = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);// 获取WifiManager
		if (wifimanage.isWifiEnabled()) {
			return true;
		} else {
			return false;
		}
	}
}
