package com.json.user;

import java.io.Serializable;

/**
 * Reply of favorite/add.
 */
public class AddFavoriteResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private AddFavoriteData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public AddFavoriteData getData() {
		return data;
	}

	public void setData(AddFavoriteData data) {
		this.data = data;
	}
}
