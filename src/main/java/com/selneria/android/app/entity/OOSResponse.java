/*
 * Reply carrying object-store credentials and a message; isSucess is true only when code is 200.
 */
package com.selneria.android.app.entity;

public class OOSResponse {
	private int code;
	private String message;
	private OOSInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public OOSInfo getData() {
		return data;
	}
}
