/*
 * Reply to a check-in with its streak and points; only code 200 counts as success.
 */
package com.selneria.android.app.entity;

public class SignActionResponse {
	private int code;
	private String message;
	private SignActionInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public SignActionInfo getData() {
		return data;
	}
}
