package com.json.user;

import java.io.Serializable;

/**
 * Reply of buy/add.action.
 */
public class BuyResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private BuyData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public BuyData getData() {
		return data;
	}

	public void setData(BuyData data) {
		this.data = data;
	}
}
