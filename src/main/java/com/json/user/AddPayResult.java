package com.json.user;

import java.io.Serializable;

/**
 * Reply of the card voucher top-up.
 */
public class AddPayResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private BalanceData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public BalanceData getData() {
		return data;
	}

	public void setData(BalanceData data) {
		this.data = data;
	}
}
