package com.json.index;

import java.io.Serializable;

/**
 * Reply of the ad list request.
 */
public class AdResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
