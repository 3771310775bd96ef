package com.selneria.android.app.entity;

/** The VIP expiry after an exchange. */
public class IntegrationExchangeConsumeInfo {
	private String vipExpiresTime;

	public String getVipExpiresTime() {
		return vipExpiresTime;
	}
}
