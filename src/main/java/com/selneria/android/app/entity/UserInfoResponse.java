package com.selneria.android.app.entity;

/** The account's data; other requests whose reply only acknowledges read it too. */
public class UserInfoResponse {
	private int code;
	private String message;
	private UserInfo data;

	public boolean success() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public UserInfo getData() {
		return data;
	}
}
