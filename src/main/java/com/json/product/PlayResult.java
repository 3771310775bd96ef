package com.json.product;

import java.io.Serializable;

/**
 * Reply of product/play.action.
 */
public class PlayResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private PlayData data;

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

	public PlayData getData() {
		return data;
	}

	public void setData(PlayData data) {
		this.data = data;
	}
}
