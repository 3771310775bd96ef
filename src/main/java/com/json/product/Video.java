/*
 * Describes one content item of a product: id, title, image, description, play and favourite
 * counts, and a collect flag. Plain fields with getters and setters and no checks.
 */
package com.json.product;

import java.io.Serializable;

/**
 * One content of a product.
 */
public class Video implements Serializable {
	private static final long serialVersionUID = 1L;
	private String contentGuid;
	private String contentTitle;
	private String contentImg;
	private String contentDescription;
	/**
	 * Kept as a string, unlike favoriteCount, so it must be parsed before any arithmetic or
	 * numeric comparison.
	 */
	private String playCount;
	/**
	 * An int that is 0 until set, so an unset count and a real zero look the same.
	 */
	private int favoriteCount;
	/**
	 * Collect flag held as an int rather than a boolean, 0 until set.
	 */
	private int isCollect;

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

	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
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
}
