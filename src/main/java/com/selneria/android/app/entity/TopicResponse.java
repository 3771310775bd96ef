/*
 * Server reply carrying TopicInfo data and a message; isSucess is true only when code equals 200.
 */
package com.selneria.android.app.entity;

public class TopicResponse {
	public int code;
	public String message;
	public TopicInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public TopicInfo getData() {
		return data;
	}
}
