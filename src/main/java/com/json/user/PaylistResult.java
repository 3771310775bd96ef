package com.json.user;

import java.io.Serializable;

/**
 * Reply of the top-up log.
 */
public class PaylistResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private PaylistData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public PaylistData getData() {
		return data;
	}

	public void setData(PaylistData data) {
		this.data = data;
	}
}
