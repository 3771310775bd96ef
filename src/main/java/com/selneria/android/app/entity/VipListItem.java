package com.selneria.android.app.entity;

/** A package to buy: its price in yuan, the price as shown, its id and what it gives. */
public class VipListItem {
	private double vipPrice;
	private String vipPriceStr;
	private String vipGuid;
	private String vipDesc;

	public double getVipPrice() {
		return vipPrice;
	}

	public String getVipPriceStr() {
		return vipPriceStr;
	}

	public String getVipGuid() {
		return vipGuid;
	}

	public String getVipDesc() {
		return vipDesc;
	}
}
