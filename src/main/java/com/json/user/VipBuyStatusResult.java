package com.json.user;

import java.io.Serializable;

/**
 * Reply of buy/vip.action.
 */
public class VipBuyStatusResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private VipBuyStatusData data;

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

	public VipBuyStatusData getData() {
		return data;
	}

	public void setData(VipBuyStatusData data) {
		this.data = data;
	}
}
