package com.json.product;

import java.io.Serializable;

/**
 * Reply of product/detail.action.
 */
public class ProductInfoResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorMessage;
	private ProductInfoData data;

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

	public ProductInfoData getData() {
		return data;
	}

	public void setData(ProductInfoData data) {
		this.data = data;
	}
}
