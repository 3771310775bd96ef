/*
 * Reply wrapper for the launch images. isSucess is true only when code equals 200.
 */
package com.selneria.android.app.entity;

public class AdvLogoResponse {
	private int code;
	private String message;
	private AdvLogoInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public AdvLogoInfo getData() {
		return data;
	}
}
