/*
 * Serializable bean for one product entry in a list. It carries text fields for id, title, image,
 * source and description, a contentCount held as text, an int isBuy field and two separate double
 * amounts, points and buyPoints. Every field has a plain getter and setter with no checks.
 */
package com.json.product;

import java.io.Serializable;

public class ContentParentProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productGuid;
	private String productTitle;
	private String productImg;
	private double points;
	/**
	 * An int, not a boolean; any value is kept as given.
	 */
	private int isBuy;
	/**
	 * Held as a String, so a count arrives as text and must be parsed by the caller before any
	 * arithmetic.
	 */
	private String contentCount;
	/**
	 * Independent of points: no code here derives one amount from the other, and each reads 0.0
	 * until its setter is called.
	 */
	private double buyPoints;
	private String productFrom;
	private String productDescription;
	
	public String getContentCount() {
		return contentCount;
	}
	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}
	
	public String getProductFrom() {
		return productFrom;
	}
	public void setProductFrom(String productFrom) {
		this.productFrom = productFrom;
	}
	public String getProductDescription() {
		return productDescription;
	}
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
	public double getBuyPoints() {
		return buyPoints;
	}
	public void setBuyPoints(double buyPoints) {
		this.buyPoints = buyPoints;
	}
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
