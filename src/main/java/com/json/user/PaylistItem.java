/*
 * Holds one top-up as a plain serializable bean: when it was made, how it was paid and its points,
 * with no checks on any value.
 */
package com.json.user;

import java.io.Serializable;

/**
 * One top-up.
 */
public class PaylistItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * "yyyy-MM-dd HH:mm..."
	 */
	private String createTime;
	/**
	 * "alipay", "voucher" or "gift".
	 */
	private String type;
	/**
	 * A double, so fractional points are kept; it is 0.0 until set.
	 */
	private double points;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}
}
