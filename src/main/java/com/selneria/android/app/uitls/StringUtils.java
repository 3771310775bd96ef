package com.selneria.android.app.uitls;

public class StringUtils {
	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
