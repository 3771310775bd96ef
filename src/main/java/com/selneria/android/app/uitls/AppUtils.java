/*
 * Static helpers for one private preferences file, the network state, installed packages and a
 * network error dialog. Every preference helper opens the same file by name and writes with apply,
 * so a write is seen at once in memory and reaches disk in the background. Lists are stored as
 * Base64 text of a serialized ArrayList. A key read with a different type than it was written with
 * throws ClassCastException.
 */
package com.selneria.android.app.uitls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import com.selneria.android.app.R;
import com.vellatro.android.selneria.util.UtilsMethods;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

	/** A list kept with setListSharedPreferences, or def when there is none. */
	public static Object getListSharedPreferences(Context context, String key, List def) {
		String text = sp(context).getString(key, null);
		if (text == null) {
			return def;
		}
		try {
			// Any failure while decoding or deserializing, such as text that is not Base64 or a
			// class that cannot be found, returns def just as an absent key does. The result is
			// the ArrayList stored by setListSharedPreferences, returned as Object for the caller
			// to cast.
			return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).readObject();
		} catch (Exception e) {
			return def;
		}
	}

	/** Keeps a list of Serializable items (serialized, in Base64). */
	public static void setListSharedPreferences(Context context, String key, List list) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Copying into an ArrayList stores the same class whatever List was passed. An item
			// that is not Serializable makes writeObject throw an IOException, which is rethrown
			// as IllegalArgumentException, and nothing is saved.
			out.writeObject(new ArrayList(list));
			out.close();
			sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The app's version name. */
	public static String getVersion(Context context) {
		return UtilsMethods.getVersionDetials(context);
	}

	/** Opens the system's installer for the package file at path. */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Needed when context is not an Activity, since starting an activity from any other
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Connected through Wi-Fi. */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network gives false, as in
		// isNetworkConnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A count as shown to the user: as it is below 10000, else in 万 with one decimal (12345: 1.2万). */
	public static String convertNumToWan(int num) {
		if (num < 10000) {
			return String.valueOf(num);
		}
		// Rounded to one decimal: 15000 gives 1.5万 and 99999 gives 10.0万.
		return String.format(Locale.US, "%.1f万", num / 10000.0);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Tells the user that the server cannot be reached. */
	public static void showNetworkError(Activity activity) {
		// Nothing is shown for a null or finishing activity, since a dialog cannot be attached to
		// a window that is going away.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(R.string.kids_network_error)
				.setPositiveButton(R.string.kids_ok, null)
				.show();
	}
}
