/*
 * Prints an activity's class name and then walks its decor view depth-first, printing the trimmed,
 * non-empty text of each visible TextView on one indented line with newlines turned into spaces.
 */
package com.selneria.android.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Prints what an activity's screen shows: its class name and the texts of its visible views. */
public final class ScreenPrinter {

	/**
	 * The class holds only static methods and is never instantiated.
	 */
	private ScreenPrinter() {
	}

	public static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A GONE or INVISIBLE view stops the walk, so nothing inside a hidden group is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("   " + text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
