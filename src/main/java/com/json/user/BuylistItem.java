/*
 * Serializable bean for one purchased product. It holds text fields for id, title, description,
 * image and source, a double points value, and buyTime, dueTime and contentCount all as Strings.
 * Each field has a plain getter and setter.
 */
package com.json.user;

import java.io.Serializable;

public class BuylistItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String productGuid;
	private String productTitle;
	private String productDescription;
	private String productImg;
	/**
	 * Double with no range check; it reads 0.0 until set.
	 */
	private double points;
	/**
	 * Kept as raw text and never parsed here, so date format and time zone are whatever the
	 * supplier provides; comparing buyTime with dueTime needs parsing by the caller.
	 */
	private String buyTime;
	private String dueTime;
	/**
	 * A String, not a number, so callers must parse it before counting with it.
	 */
	private String contentCount;
	private String productFrom;
	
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
	public String getProductDescription() {
		return productDescription;
	}
	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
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
	
}
