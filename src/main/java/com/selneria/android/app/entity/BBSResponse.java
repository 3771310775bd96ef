/*
 * Server reply wrapping BBSInfo data; isSucess is true only when code equals 200.
 */
package com.selneria.android.app.entity;

public class BBSResponse {
	private int code;
	private String message;
	public BBSInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public BBSInfo getData() {
		return data;
	}
}
