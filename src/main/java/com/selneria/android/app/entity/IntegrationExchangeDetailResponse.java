/*
 * Wraps one points package's details with a status code; isSucess holds only for code 200.
 */
package com.selneria.android.app.entity;

public class IntegrationExchangeDetailResponse {
	private int code;
	private IntegrationExchangeDetailInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public IntegrationExchangeDetailInfo getData() {
		return data;
	}
}
