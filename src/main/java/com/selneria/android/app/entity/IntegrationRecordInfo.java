package com.selneria.android.app.entity;

import java.util.List;

/** The user's points and a list of point records: their history, or the ranking. */
public class IntegrationRecordInfo {
	private int integration;
	private List<IntegrationRecordItem> list;

	public int getIntegration() {
		return integration;
	}

	public List<IntegrationRecordItem> getList() {
		return list;
	}
}
