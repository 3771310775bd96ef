package com.json.user;

import java.io.Serializable;

/**
 * Reply of the favourite list clear.
 */
public class EmptyFavoriteResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private EmptyFavoriteData data;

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

	public EmptyFavoriteData getData() {
		return data;
	}

	public void setData(EmptyFavoriteData data) {
		this.data = data;
	}
}
