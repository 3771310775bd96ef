/*
 * Reply for one page of a home list. isSucess is true only for code 200.
 */
package com.selneria.android.app.entity;

public class IndexRecommResponse {
	private int code;
	private String message;
	private IndexRecommInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public IndexRecommInfo getData() {
		return data;
	}
}
