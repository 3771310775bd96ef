package com.json.alipay;

import java.io.Serializable;

/**
 * Reply of app/points.action.
 */
public class AlipayPointResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
