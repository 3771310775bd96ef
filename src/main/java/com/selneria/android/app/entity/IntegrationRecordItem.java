package com.selneria.android.app.entity;

/** What (or who) the points are for, how many, and when. */
public class IntegrationRecordItem {
	private String name;
	private int integration;
	private String time;

	public String getName() {
		return name;
	}

	public int getIntegration() {
		return integration;
	}

	public String getTime() {
		return time;
	}
}
