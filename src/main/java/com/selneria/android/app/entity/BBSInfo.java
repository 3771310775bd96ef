/*
 * Holds a count and a list of BBSItem entries, exposed through getters only.
 */
package com.selneria.android.app.entity;

import java.util.List;

public class BBSInfo {
	private int counts;
	private List<BBSItem> list;
	public int getCounts() {
		return counts;
	}
	public List<BBSItem> getList() {
		return list;
	}
}
