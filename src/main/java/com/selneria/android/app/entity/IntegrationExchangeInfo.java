package com.selneria.android.app.entity;

import java.util.List;

/** A page of the points packages with the count of all of them. */
public class IntegrationExchangeInfo {
	private int counts;
	private List<IntegrationExchangeItem> list;

	public int getCounts() {
		return counts;
	}

	public List<IntegrationExchangeItem> getList() {
		return list;
	}
}
