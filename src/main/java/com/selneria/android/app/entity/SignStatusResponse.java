/*
 * Reply with today's check-in state and streak; isSucess holds only for code 200.
 */
package com.selneria.android.app.entity;

public class SignStatusResponse {
	private int code;
	private String message;
	private SignStatusInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public SignStatusInfo getData() {
		return data;
	}
}
