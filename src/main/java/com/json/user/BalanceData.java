/*
 * Holds a balance as a double, 0.0 until set. BuyData extends it and adds points.
 */
package com.json.user;

import java.io.Serializable;

/**
 * The account balance after the request.
 */
public class BalanceData implements Serializable {
	private static final long serialVersionUID = 1L;
	private double balance;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
