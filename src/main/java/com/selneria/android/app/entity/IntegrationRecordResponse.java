/*
 * Reply carrying the points total and records; isSucess is true only for code 200.
 */
package com.selneria.android.app.entity;

public class IntegrationRecordResponse {
	private int code;
	private IntegrationRecordInfo data;

	public boolean isSucess() {
		return (code == 200);
	}

	public IntegrationRecordInfo getData() {
		return data;
	}
}
