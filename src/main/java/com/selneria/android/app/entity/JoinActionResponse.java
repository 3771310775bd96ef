/*
 * Server reply with an untyped data object that callers must cast; success means code 200.
 */
package com.selneria.android.app.entity;

public class JoinActionResponse {
	private int code;
	private String message;
	public Object data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
