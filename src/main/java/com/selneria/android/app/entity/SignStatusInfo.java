package com.selneria.android.app.entity;

/** signStatus "true" when the account checked in today; totalSignDay: days in a row. */
public class SignStatusInfo {
	private String signStatus;
	private int totalSignDay;

	public String getSignStatus() {
		return signStatus;
	}

	public int getTotalSignDay() {
		return totalSignDay;
	}
}
