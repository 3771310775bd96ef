/*
 * Serializable bean holding a balance, points, a VIP expiry time as text and a tip flag.
 */
package com.json.user;

import java.io.Serializable;

public class VipBuyStatusData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Double and Boolean fields stay null until set, so an unset value can be told apart
	 * from zero or false. Unboxing a null getVipExpiryTip or getBalance into a primitive throws
	 * NullPointerException.
	 */
	private Double balance;
	private String vipExpiryTime;
	private Boolean vipExpiryTip;
	private Double points;
	public Double getBalance() {
		return balance;
	}
	public void setBalance(Double balance) {
		this.balance = balance;
	}
	public String getVipExpiryTime() {
		return vipExpiryTime;
	}
	public void setVipExpiryTime(String vipExpiryTime) {
		this.vipExpiryTime = vipExpiryTime;
	}
	public Boolean getVipExpiryTip() {
		return vipExpiryTip;
	}
	public void setVipExpiryTip(Boolean vipExpiryTip) {
		this.vipExpiryTip = vipExpiryTip;
	}
	public Double getPoints() {
		return points;
	}
	public void setPoints(Double points) {
		this.points = points;
	}
	
}
