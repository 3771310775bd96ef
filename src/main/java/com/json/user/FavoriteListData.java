/*
 * Holds one page of favourites and the page count. The constructor starts the list empty, so
 * getList gives an empty list rather than null until setList replaces it.
 */
package com.json.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of favourites.
 */
public class FavoriteListData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The number of pages; it is 0 until set.
	 */
	private int pages;
	private List<FavoriteItem> list;

	public FavoriteListData() {
		list = new ArrayList<FavoriteItem>();
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public List<FavoriteItem> getList() {
		return list;
	}

	public void setList(List<FavoriteItem> list) {
		this.list = list;
	}
}
