package com.json.user;

import java.io.Serializable;

/**
 * Reply of the e-mail check.
 */
public class EmailCheckResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private EmailCheckData data;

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

	public EmailCheckData getData() {
		return data;
	}

	public void setData(EmailCheckData data) {
		this.data = data;
	}
}
