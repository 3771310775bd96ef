package com.json.user;

import java.io.Serializable;

/**
 * Reply of the play history add.
 */
public class AddPlayResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private AddPlayData data;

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

	public AddPlayData getData() {
		return data;
	}

	public void setData(AddPlayData data) {
		this.data = data;
	}
}
