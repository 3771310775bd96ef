/*
 * Reply to a notification list request with status, message text and the page; success means code
 * 200.
 */
package com.selneria.android.app.entity;

public class NotifyTypeListResponse {
	private int code;
	private String message;
	private NotifyTypeListInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public NotifyTypeListInfo getData() {
		return data;
	}
}
