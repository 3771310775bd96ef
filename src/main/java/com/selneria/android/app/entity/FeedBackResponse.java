/*
 * Server reply whose data is a plain string; isSucess checks only that code is 200.
 */
package com.selneria.android.app.entity;

public class FeedBackResponse {
	private int code;
	private String message;
	private String data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}
}
