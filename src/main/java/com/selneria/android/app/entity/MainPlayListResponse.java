/*
 * Server reply carrying CartoonInfo data; success means code 200, and message has no getter.
 */
package com.selneria.android.app.entity;

public class MainPlayListResponse {
	private int code;
	private String message;
	public CartoonInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public CartoonInfo getData() {
		return data;
	}
}
