/*
 * Generic reply carrying code, message, a session token and a mobile number; isSucess means code
 * 200.
 */
package com.selneria.android.app.entity;

public class ProtocolResponse {
	private int code;
	private String message;
	private String token;
	private String mobile;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public String getToken() {
		return token;
	}

	public String getMobile() {
		return mobile;
	}
}
