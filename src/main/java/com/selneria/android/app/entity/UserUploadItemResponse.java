package com.selneria.android.app.entity;

/** One video (or one series' play count) as the server knows it now. */
public class UserUploadItemResponse {
	private int code;
	private String message;
	private VideoFocusItem data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public VideoFocusItem getData() {
		return data;
	}
}
