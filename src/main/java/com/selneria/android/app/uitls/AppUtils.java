package com.selneria.android.app.uitls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selneria.android.app.R;
import com.vellatro.android.selneria.util.UtilsMethods;

public class AppUtils {
	private static final String SP_NAME = "kids_mind";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBooleanSharedPreferences(Context context, String key, boolean def) {
		return sp(context).getBoolean(key, def);
	}

	public static void setBooleanSharedPreferences(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static int getIntSharedPreferences(Context context, String key, int def) {
		return sp(context).getInt(key, def);
	}

	public static void setIntSharedPreferences(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static String getStringSharedPreferences(Context context, String key, String def) {
		return sp(context).getString(key, def);
	}

	public static void setStringSharedPreferences(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	/** The app's version name. */
	public static String getVersion(Context context) {
		return UtilsMethods.getVersionDetials(context);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Tells the user that the server cannot be reached. */
	public static void showNetworkError(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(R.string.kids_network_error)
				.setPositiveButton(R.string.kids_ok, null)
				.show();
	}
}
