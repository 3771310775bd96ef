/*
 * Reply with a page of videos and message text; isSucess means code 200.
 */
package com.selneria.android.app.entity;

public class VideoFocusResponse {
	private int code;
	private String message;
	private VideoFocusInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public VideoFocusInfo getData() {
		return data;
	}
}
