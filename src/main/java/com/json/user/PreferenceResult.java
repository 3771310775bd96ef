package com.json.user;

import java.io.Serializable;

/**
 * Reply of user/preference.action.
 */
public class PreferenceResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private PreferenceData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public PreferenceData getData() {
		return data;
	}

	public void setData(PreferenceData data) {
		this.data = data;
	}
}
