package com.selneria.android.app.uitls;

import java.util.List;

public class ListUtils {
	/** Null or without items. */
	public static boolean isEmpty(List list) {
		return list == null || list.isEmpty();
	}
}
