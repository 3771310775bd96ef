/*
 * Asks by packageId, with the user's token. Both fields are set only through the setters.
 */
package com.selneria.android.app.entity;

/** One points package's detail. */
public class IntegrationExchangeDetailRequest extends ProtocolRequest {
	private String token;
	private int packageId;

	public void setToken(String token) {
		this.token = token;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}
}
