/*
 * Acknowledges marking a message read; isSucess holds only for code 200.
 */
package com.selneria.android.app.entity;

public class NotifyTypeReadResponse {
	private int code;
	private String message;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}
}
