package com.json.user;

import java.io.Serializable;

/**
 * Reply of user/logout.action.
 */
public class LogoutResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private LogoutData data;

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

	public LogoutData getData() {
		return data;
	}

	public void setData(LogoutData data) {
		this.data = data;
	}
}
