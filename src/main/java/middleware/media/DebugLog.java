/*
 * Passes each message to android.util.Log at the level of its method's name, but only while the
 * verbose flag is on.
 */
package middleware.media;

import android.util.Log;

/**
 * 调试输出，受 Pragma.ENABLE_VERBOSE 控制
 */
public class DebugLog {

	public static void d(String tag, String msg) {
		if (Pragma.ENABLE_VERBOSE) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (Pragma.ENABLE_VERBOSE) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Errors are dropped as well while the flag is off, so nothing from this class reaches the log
	 * then.
	 */
	public static void e(String tag, String msg) {
		if (Pragma.ENABLE_VERBOSE) {
			Log.e(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (Pragma.ENABLE_VERBOSE) {
			Log.v(tag, msg);
		}
	}
}
