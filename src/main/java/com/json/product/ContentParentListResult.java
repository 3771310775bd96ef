package com.json.product;

import java.io.Serializable;

/**
 * Reply of content/productList.action: the products and VIP plans that hold a content.
 */
public class ContentParentListResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private ContentParentListData data;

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

	public ContentParentListData getData() {
		return data;
	}

	public void setData(ContentParentListData data) {
		this.data = data;
	}
}
