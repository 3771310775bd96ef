/*
 * Holds a page of RecordItem entries together with a counts total, read through getters.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class RecordInfo {
	private List<RecordItem> list;
	private int counts;
	public List<RecordItem> getList() {
		return list;
	}
	public int getCounts() {
		return counts;
	}
}
