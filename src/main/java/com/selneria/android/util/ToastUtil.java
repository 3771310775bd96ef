/*
 * Shows centred toasts one at a time: each call first cancels the toast held in the shared static
 * field, then creates and shows a new one from text or a string resource.
 */
package com.selneria.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast = null;

	public static void showToast(Context context, String toastMessage,
			int duration) {
		cancelToast();
		toast = Toast.makeText(context, toastMessage, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showToast(Context context, int resIs,
			int duration) {
		cancelToast();
		toast = Toast.makeText(context, resIs, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
