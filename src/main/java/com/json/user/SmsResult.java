package com.json.user;

import java.io.Serializable;

/**
 * Reply of the SMS code request.
 */
public class SmsResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private SmsData data;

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

	public SmsData getData() {
		return data;
	}

	public void setData(SmsData data) {
		this.data = data;
	}
}
