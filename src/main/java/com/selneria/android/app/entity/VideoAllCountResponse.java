/*
 * Reply with a user's five totals and message text; success requires code 200.
 */
package com.selneria.android.app.entity;

public class VideoAllCountResponse {
	private int code;
	private String message;
	private VideoAllCountInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public VideoAllCountInfo getData() {
		return data;
	}
}
