/*
 * Reply with one child profile and message text; isSucess requires code exactly 200.
 */
package com.selneria.android.app.entity;

public class ProfileResponse {
	private int code;
	private String message;
	private ProfileItem data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public ProfileItem getData() {
		return data;
	}
}
