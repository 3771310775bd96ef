package com.json.user;

import java.io.Serializable;

/**
 * Reply of user/playTime.action.
 */
public class PlayTimeResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private PlayTimeData data;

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

	public PlayTimeData getData() {
		return data;
	}

	public void setData(PlayTimeData data) {
		this.data = data;
	}
}
