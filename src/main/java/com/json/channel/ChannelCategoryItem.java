/*
 * Pairs a category id with its display name. Both are kept as strings exactly as set, with no
 * checks.
 */
package com.json.channel;

import java.io.Serializable;

/**
 * One category of a channel.
 */
public class ChannelCategoryItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String categoryId;
	private String categoryName;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
