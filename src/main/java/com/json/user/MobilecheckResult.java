package com.json.user;

import java.io.Serializable;

/**
 * Reply of the mobile number check.
 */
public class MobilecheckResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private MobilecheckData data;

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

	public MobilecheckData getData() {
		return data;
	}

	public void setData(MobilecheckData data) {
		this.data = data;
	}
}
