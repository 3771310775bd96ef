package com.json.user;

import java.io.Serializable;

/**
 * Reply of the balance request.
 */
public class BalanceResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private BalanceData data;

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

	public BalanceData getData() {
		return data;
	}

	public void setData(BalanceData data) {
		this.data = data;
	}
}
