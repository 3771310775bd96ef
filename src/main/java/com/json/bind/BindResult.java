package com.json.bind;

import java.io.Serializable;

/**
 * Reply of devices/bind.action.
 */
public class BindResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private BindData data;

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

	public BindData getData() {
		return data;
	}

	public void setData(BindData data) {
		this.data = data;
	}
}
