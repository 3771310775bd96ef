package com.json.channel;

import java.io.Serializable;

/**
 * Reply of channel/adList.action.
 */
public class ChannelAdResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private ChannelAdData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public ChannelAdData getData() {
		return data;
	}

	public void setData(ChannelAdData data) {
		this.data = data;
	}
}
