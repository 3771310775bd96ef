package com.json.user;

import java.io.Serializable;

/**
 * Reply of the password change.
 */
public class UpdatePwdResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
