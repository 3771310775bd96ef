/*
 * Asks for points packages by startIndex and offset, sending the token plus every common field
 * ProtocolRequest fills.
 */
package com.selneria.android.app.entity;

/** A page of the points packages. */
public class IntegrationExchangeRequest extends ProtocolRequest {
	private String token;
	private int startIndex;
	private int offset;

	public void setToken(String token) {
		this.token = token;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
