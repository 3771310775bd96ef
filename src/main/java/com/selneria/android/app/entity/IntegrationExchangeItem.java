package com.selneria.android.app.entity;

/** A points package: VIP time ("vip") or a toy, and the points it costs. */
public class IntegrationExchangeItem {
	private int packageId;
	private String packageName;
	private int integration;
	private String imgUrl;
	private String type;

	public int getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getIntegration() {
		return integration;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getType() {
		return type;
	}
}
