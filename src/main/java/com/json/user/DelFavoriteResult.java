package com.json.user;

import java.io.Serializable;

/**
 * Reply of the favourite delete by id.
 */
public class DelFavoriteResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private DelFavoriteData data;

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

	public DelFavoriteData getData() {
		return data;
	}

	public void setData(DelFavoriteData data) {
		this.data = data;
	}
}
