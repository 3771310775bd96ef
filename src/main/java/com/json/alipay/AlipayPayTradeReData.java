/*
 * Serializable result of a payment trade, holding a success flag and a points amount.
 */
package com.json.alipay;

import java.io.Serializable;

public class AlipayPayTradeReData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Unset, the flag reads false and points read 0.0, which is indistinguishable from a failed
	 * trade with no points.
	 */
	private boolean tradeResult;
	private double points;

	public boolean isTradeResult() {
		return tradeResult;
	}

	public void setTradeResult(boolean tradeResult) {
		this.tradeResult = tradeResult;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}
}
