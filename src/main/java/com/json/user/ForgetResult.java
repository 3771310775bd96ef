package com.json.user;

import java.io.Serializable;

/**
 * Reply of the password reset.
 */
public class ForgetResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private ForgetData data;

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

	public ForgetData getData() {
		return data;
	}

	public void setData(ForgetData data) {
		this.data = data;
	}
}
