/*
 * Reply for bought series. isSucess holds only for code 200, and data carries the list and its
 * count.
 */
package com.selneria.android.app.entity;

public class BoughtSingleResponse {
	private int code;
	private String message;
	private BoughtSingleInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public BoughtSingleInfo getData() {
		return data;
	}
}
