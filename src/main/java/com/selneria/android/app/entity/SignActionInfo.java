package com.selneria.android.app.entity;

/** A check-in: the days in a row now and the points it earned. */
public class SignActionInfo {
	private int totalSignDay;
	private int integration;

	public int getTotalSignDay() {
		return totalSignDay;
	}

	public int getIntegration() {
		return integration;
	}
}
