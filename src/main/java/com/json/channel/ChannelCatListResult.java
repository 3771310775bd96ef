package com.json.channel;

import java.io.Serializable;

/**
 * Reply of channel/catContentList.action.
 */
public class ChannelCatListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private ChannelCatListData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public ChannelCatListData getData() {
		return data;
	}

	public void setData(ChannelCatListData data) {
		this.data = data;
	}
}
