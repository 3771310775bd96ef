package com.json.user;

import java.io.Serializable;

/**
 * Reply of the favourite delete by content guid.
 */
public class DelFavoriteContentResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private DelFavoriteContentData data;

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

	public DelFavoriteContentData getData() {
		return data;
	}

	public void setData(DelFavoriteContentData data) {
		this.data = data;
	}
}
