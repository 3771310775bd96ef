/*
 * Reply for a page of points packages; only code 200 makes isSucess true.
 */
package com.selneria.android.app.entity;

public class IntegrationExchangeResponse {
	private int code;
	private IntegrationExchangeInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public IntegrationExchangeInfo getData() {
		return data;
	}
}
