package com.json.index;

import java.io.Serializable;

/**
 * Reply of the index request.
 */
public class IndexResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private IndexData data;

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

	public IndexData getData() {
		return data;
	}

	public void setData(IndexData data) {
		this.data = data;
	}
}
