/*
 * Serializable bean for one product entry: text fields for id, title and image, a double points
 * value and an int isBuy field, each with its own getter and setter and no validation.
 */
package com.json.index;

import java.io.Serializable;

public class ProductItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String productGuid;
	private String productTitle;
	private String productImg;
	/**
	 * Stored as a double, so fractional values pass through unchanged; it reads 0.0 until set.
	 */
	private double points;
	/**
	 * An int, not a boolean; any value is kept, and it reads 0 until set.
	 */
	private int isBuy;
	
	public String getProductGuid() {
		return productGuid;
	}
	public void setProductGuid(String productGuid) {
		this.productGuid = productGuid;
	}
	public String getProductTitle() {
		return productTitle;
	}
	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}
	public String getProductImg() {
		return productImg;
	}
	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}
	public double getPoints() {
		return points;
	}
	public void setPoints(double points) {
		this.points = points;
	}

	public int getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	
	
}
