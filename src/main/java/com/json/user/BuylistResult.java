package com.json.user;

import java.io.Serializable;

/**
 * Reply of the purchase log.
 */
public class BuylistResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private BuylistData data;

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

	public BuylistData getData() {
		return data;
	}

	public void setData(BuylistData data) {
		this.data = data;
	}
}
