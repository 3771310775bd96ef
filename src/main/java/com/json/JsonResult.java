package com.json;

import java.io.Serializable;

/**
 * The reply envelope of the back-end: {"errorCode":"0","errorMessage":"...","data":{...}}.
 * errorCode is read as text ("0" is success).
 */
public class JsonResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private T data;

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

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
