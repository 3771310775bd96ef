package com.selneria.android.app.entity;

/** A package's description, points, market price in fen and image. */
public class IntegrationExchangeDetailInfo {
	private String description;
	private int integration;
	private int price;
	private String imgUrl;

	public String getDescription() {
		return description;
	}

	public int getIntegration() {
		return integration;
	}

	public int getPrice() {
		return price;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
