/*
 * Server reply with RecordInfo data and a separate isBuy flag; success means code is exactly 200.
 */
package com.selneria.android.app.entity;

public class RecordResponse {
	private int code;
	private String message;
	private RecordInfo data;
	private boolean isBuy;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public RecordInfo getData() {
		return data;
	}

	public boolean isBuy() {
		return isBuy;
	}
}
