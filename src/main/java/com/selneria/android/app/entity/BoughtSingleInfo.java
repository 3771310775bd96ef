/*
 * A list of bought series together with a count, parsed from the data part of a reply.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class BoughtSingleInfo {
	private int counts;
	private List<BoughtSingleItem> list;

	public int getCounts() {
		return counts;
	}

	public List<BoughtSingleItem> getList() {
		return list;
	}
}
