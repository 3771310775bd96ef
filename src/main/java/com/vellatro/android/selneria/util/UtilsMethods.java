/*
 * Reads the app's own version name, version code and manifest meta-data through PackageManager.
 * Each method returns "" or 0 instead of throwing when the lookup fails.
 */
package com.vellatro.android.selneria.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UtilsMethods {

	/**
	 * 应用版本名称(versionName)，取不到时为空串
	 */
	public static String getVersionDetials(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest sets none, and it is mapped to "".
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 应用版本号(versionCode)，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 读取AndroidManifest中application的meta-data，没有时为空串
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data. A value can be a
			// non-string, such as an integer, which String.valueOf turns into text: 5 gives "5".
			if (ai.metaData != null && ai.metaData.get(metaKey) != null) {
				return String.valueOf(ai.metaData.get(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}
}
