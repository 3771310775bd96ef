/*
 * One page of notifications alongside the counts value the server returns.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class NotifyTypeListInfo {
	private int counts;
	private List<NotifyTypeItem> list;

	public int getCounts() {
		return counts;
	}

	public List<NotifyTypeItem> getList() {
		return list;
	}
}
