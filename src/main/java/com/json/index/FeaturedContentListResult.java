package com.json.index;

import java.io.Serializable;

/**
 * Reply of the featured content request.
 */
public class FeaturedContentListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private FeaturedContentListData data;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public FeaturedContentListData getData() {
		return data;
	}

	public void setData(FeaturedContentListData data) {
		this.data = data;
	}
}
