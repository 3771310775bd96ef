/*
 * Serializable record for one product listed under a channel, carrying its id, title, image,
 * description, counts, collected and bought flags, point prices and source. ChannelProductItemData
 * places these in left and right slots.
 */
package com.json.content;

import java.io.Serializable;

public class ProductListContentsList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String contentGuid;
	private String contentTitle;
	private String contentImg;
	private String contentDesc;
	/**
	 * Play count is a string while favorite count is an int here, the reverse of ChannelCatList
	 * where both are strings, so shared display code cannot treat the two types alike.
	 */
	private String playCount;
	private int favoriteCount;
	/**
	 * Int flag, 0 when never set, as with isBuy below.
	 */
	private int isCollect;
	/**
	 * Prices held as doubles, so values such as 9.9 carry binary rounding; both read 0.0 when
	 * never set, the same as free.
	 */
	private double points;
	private double buyPoints;
	/**
	 * Number of content items the product covers, 0 when unset.
	 */
	private int contentCount;
	/**
	 * Int flag rather than boolean, so any int value is accepted, and 0 when unset reads as not
	 * bought.
	 */
	private int isBuy;
	/**
	 * Source of the product, kept as plain text.
	 */
	private String productFrom;

	public String getContentGuid() {
		return contentGuid;
	}

	public void setContentGuid(String contentGuid) {
		this.contentGuid = contentGuid;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getContentDesc() {
		return contentDesc;
	}

	public void setContentDesc(String contentDesc) {
		this.contentDesc = contentDesc;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public double getBuyPoints() {
		return buyPoints;
	}

	public void setBuyPoints(double buyPoints) {
		this.buyPoints = buyPoints;
	}

	public int getContentCount() {
		return contentCount;
	}

	public void setContentCount(int contentCount) {
		this.contentCount = contentCount;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public String getProductFrom() {
		return productFrom;
	}

	public void setProductFrom(String productFrom) {
		this.productFrom = productFrom;
	}

}
