package com.selneria.android.app.entity;

/** The packages for buying one series. */
public class VipListRequest extends ProtocolRequest {
	private String token;

	public void setToken(String token) {
		this.token = token;
	}
}
