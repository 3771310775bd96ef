/*
 * A list of favourite or played items together with a count from the server.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class FavoriteListInfo {
	private int counts;
	private List<FavoriteItem> list;

	public int getCounts() {
		return counts;
	}

	public List<FavoriteItem> getList() {
		return list;
	}
}
