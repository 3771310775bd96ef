package com.json.bind;

import java.io.Serializable;

/**
 * Reply of devices/unbind.action.
 */
public class UnBindResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private UnBindData data;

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

	public UnBindData getData() {
		return data;
	}

	public void setData(UnBindData data) {
		this.data = data;
	}
}
