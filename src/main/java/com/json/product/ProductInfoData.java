/*
 * Serializable detail record for one product: text fields for id, title, image, description and
 * source, double points and buyPoints, int pages, counts and isBuy, and a list of Video entries.
 * The content list has two pairs of accessors: getContentList and getVideos, and setContentList
 * and setVideos, all read or replace the same contentList field. Setting through one pair is
 * therefore visible through the other.
 */
package com.json.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfoData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String productGuid;
	private String productTitle;
	private String productImg;
	private double points;
	private int pages;
	private int counts;
	private int isBuy;
	private String productDescription;
	private String productFrom;
	private double buyPoints;
	private List<Video> contentList;
	
	public double getBuyPoints() {
		return buyPoints;
	}

	public void setBuyPoints(double buyPoints) {
		this.buyPoints = buyPoints;
	}

	public String getProductFrom() {
		return productFrom;
	}

	public void setProductFrom(String productFrom) {
		this.productFrom = productFrom;
	}

	/**
	 * The list starts empty, so both getters return a non-null list until a setter is passed null.
	 */
	public ProductInfoData() {
		contentList = new ArrayList<Video>();
	}
	public int getPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public List<Video> getContentList() {
		return contentList;
	}
	public void setContentList(List<Video> contentList) {
		this.contentList = contentList;
	}
	
	/**
	 * Alias for getContentList; it returns the same list instance, not a copy.
	 */
	public List<Video> getVideos() {
		return contentList;
	}
	/**
	 * Replaces the same field as setContentList, so whichever setter runs last wins.
	 */
	public void setVideos(List<Video> videos) {
		this.contentList = videos;
	}
	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
	public int getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	public String getProductGuid() {
		return productGuid;
	}
	public void setProductGuid(String productGuid) {
		this.productGuid = productGuid;
	}
	
	/**
	 * A static accessor that returns the class's serialVersionUID constant of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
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
	
	
}
