package com.json.channel;

import java.io.Serializable;

/**
 * Reply of channel/categoryList.action.
 */
public class ChannelCategoryListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private ChannelCategoryListData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public ChannelCategoryListData getData() {
		return data;
	}

	public void setData(ChannelCategoryListData data) {
		this.data = data;
	}
}
