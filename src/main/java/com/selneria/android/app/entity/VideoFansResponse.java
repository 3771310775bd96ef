/*
 * Reply with a page of users and message text; isSucess means code 200.
 */
package com.selneria.android.app.entity;

public class VideoFansResponse {
	private int code;
	private String message;
	private VideoFansInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public VideoFansInfo getData() {
		return data;
	}
}
