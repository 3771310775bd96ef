package com.json.user;

import java.io.Serializable;

/**
 * Reply of vip/list.action.
 */
public class VipBuyListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private VipBuylistData data;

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

	public VipBuylistData getData() {
		return data;
	}

	public void setData(VipBuylistData data) {
		this.data = data;
	}
}
