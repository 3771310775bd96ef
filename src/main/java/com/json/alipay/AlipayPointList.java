/*
 * One offered top-up amount, held as a double that is 0.0 until set.
 */
package com.json.alipay;

import java.io.Serializable;

/**
 * One top-up amount offered.
 */
public class AlipayPointList implements Serializable {
	private static final long serialVersionUID = 1L;
	private double points;

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}
}
