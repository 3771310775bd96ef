package com.json.user;

import java.io.Serializable;

/**
 * Reply of favorite/list.action.
 */
public class FavoriteListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private FavoriteListData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public FavoriteListData getData() {
		return data;
	}

	public void setData(FavoriteListData data) {
		this.data = data;
	}
}
