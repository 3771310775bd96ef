package com.json.channel;

import java.io.Serializable;

/**
 * Reply of channel/productList.action.
 */
public class ChannelProductListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
