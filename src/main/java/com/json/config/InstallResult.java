package com.json.config;

import java.io.Serializable;

/**
 * Reply of the install report.
 */
public class InstallResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private InstallData data;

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

	public InstallData getData() {
		return data;
	}

	public void setData(InstallData data) {
		this.data = data;
	}
}
