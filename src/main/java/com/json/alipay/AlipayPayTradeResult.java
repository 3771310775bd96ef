package com.json.alipay;

import java.io.Serializable;

/**
 * Reply of alipay/tradeResult.action.
 */
public class AlipayPayTradeResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private AlipayPayTradeReData data;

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

	public AlipayPayTradeReData getData() {
		return data;
	}

	public void setData(AlipayPayTradeReData data) {
		this.data = data;
	}
}
