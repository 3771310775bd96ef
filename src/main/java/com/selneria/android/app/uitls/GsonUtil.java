package com.selneria.android.app.uitls;

import com.google.gson.Gson;

public class GsonUtil {
	private static final Gson gson = new Gson();

	/**
	 * The JSON text as an object of the given class; null for null, empty or malformed text.
	 */
	public static <T> T parse(String json, Class<T> c) {
		if (StringUtils.isEmpty(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, c);
		} catch (RuntimeException e) {
			Log.e("GsonUtil", "parse " + c.getSimpleName() + " failed: " + e);
			return null;
		}
	}
}
