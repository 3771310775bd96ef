/*
 * Server reply carrying PrizesInfo data and a message; isSucess is true only when code equals 200.
 */
package com.selneria.android.app.entity;

public class PrizesInfoResponse {
	private int code;
	private String message;
	private PrizesInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public PrizesInfo getData() {
		return data;
	}
}
