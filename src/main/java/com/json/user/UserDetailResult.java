package com.json.user;

import java.io.Serializable;

/**
 * Reply of the user detail request.
 */
public class UserDetailResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private UserDetailData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public UserDetailData getData() {
		return data;
	}

	public void setData(UserDetailData data) {
		this.data = data;
	}
}
