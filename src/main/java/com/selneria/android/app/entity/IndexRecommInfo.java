package com.selneria.android.app.entity;

import java.util.List;

/** One page of a home list; counts is the size of the whole list. */
public class IndexRecommInfo {
	private int counts;
	private List<IndexRecommItem> list;

	public int getCounts() {
		return counts;
	}

	public List<IndexRecommItem> getList() {
		return list;
	}
}
