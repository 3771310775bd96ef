package com.json.user;

import java.io.Serializable;

/**
 * Reply of the profile update.
 */
public class UpdateUserDetailResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private UpdateUserDetailData data;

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

	public UpdateUserDetailData getData() {
		return data;
	}

	public void setData(UpdateUserDetailData data) {
		this.data = data;
	}
}
