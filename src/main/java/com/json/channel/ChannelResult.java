package com.json.channel;

import java.io.Serializable;

/**
 * Reply of channel/list.action.
 */
public class ChannelResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
