package com.json.user;


/**
 * Balance and points after a purchase.
 */
public class BuyData extends BalanceData {
	private static final long serialVersionUID = 1L;
	private double points;

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}
}
