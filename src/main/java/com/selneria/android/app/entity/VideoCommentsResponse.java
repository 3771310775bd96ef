/*
 * Reply with a page of comments; isSucess needs code 200.
 */
package com.selneria.android.app.entity;

public class VideoCommentsResponse {
	private int code;
	private VideoCommentsInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public VideoCommentsInfo getData() {
		return data;
	}
}
