/*
 * Reply to a points exchange. isSucess means code 200, and data holds the new VIP expiry.
 */
package com.selneria.android.app.entity;

public class IntegrationExchangeConsumeResponse {
	private int code;
	private String message;
	private IntegrationExchangeConsumeInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public String getMessage() {
		return message;
	}

	public IntegrationExchangeConsumeInfo getData() {
		return data;
	}
}
