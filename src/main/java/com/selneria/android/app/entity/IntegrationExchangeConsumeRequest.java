/*
 * Holds the user's token and the chosen packageId. Both are set only through the setters below.
 */
package com.selneria.android.app.entity;

/** Spends points on one package. */
public class IntegrationExchangeConsumeRequest extends ProtocolRequest {
	private String token;
	private int packageId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}
}
