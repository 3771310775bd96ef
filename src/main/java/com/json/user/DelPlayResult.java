package com.json.user;

import java.io.Serializable;

/**
 * Reply of the play history delete.
 */
public class DelPlayResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private DelPlayData data;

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

	public DelPlayData getData() {
		return data;
	}

	public void setData(DelPlayData data) {
		this.data = data;
	}
}
