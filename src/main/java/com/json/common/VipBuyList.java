/*
 * Describes one VIP plan with an id, title, description and price in points, plus the purchase and
 * expiry times when bought. It is used both for offered plans and for BuylistData's bought list.
 */
package com.json.common;

import java.io.Serializable;

/**
 * A VIP plan, offered or bought.
 */
public class VipBuyList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Identifies the plan; a string kept exactly as set.
	 */
	private String vipGuid;
	private String vipTitle;
	private String vipDescription;
	/**
	 * Price in points as a double, 0.0 until set, matching the points type in BuyData and
	 * AlipayPointList.
	 */
	private double points;
	/**
	 * buyTime and dueTime are raw strings, cut by the screens as "yyyy-MM-dd HH:mm:ss".
	 */
	private String buyTime;
	private String dueTime;

	public String getVipGuid() {
		return vipGuid;
	}

	public void setVipGuid(String vipGuid) {
		this.vipGuid = vipGuid;
	}

	public String getVipTitle() {
		return vipTitle;
	}

	public void setVipTitle(String vipTitle) {
		this.vipTitle = vipTitle;
	}

	public String getVipDescription() {
		return vipDescription;
	}

	public void setVipDescription(String vipDescription) {
		this.vipDescription = vipDescription;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getDueTime() {
		return dueTime;
	}

	public void setDueTime(String dueTime) {
		this.dueTime = dueTime;
	}
}
