package com.json.content;

import java.io.Serializable;

/**
 * Reply of the live programme list.
 */
public class LiveEpgListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private LiveEpgListData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public LiveEpgListData getData() {
		return data;
	}

	public void setData(LiveEpgListData data) {
		this.data = data;
	}
}
