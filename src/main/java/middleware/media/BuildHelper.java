/*
 * Tells whether the device runs API level 14 or higher.
 */
package middleware.media;

import android.os.Build;

/**
 * Android version checks.
 */
public class BuildHelper {

	public static boolean isApi14_IceCreamSandwichOrLater() {
		return Build.VERSION.SDK_INT >= 14;
	}
}
