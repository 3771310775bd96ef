/*
 * Reply for favourites and play history. isSucess is true only when code is 200.
 */
package com.selneria.android.app.entity;

public class FavoriteListResponse {
	private int code;
	private String message;
	private FavoriteListInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public FavoriteListInfo getData() {
		return data;
	}
}
