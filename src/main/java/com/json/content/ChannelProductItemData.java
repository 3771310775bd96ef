/*
 * Serializable holder that pairs two ProductListContentsList entries as left and right. Both start
 * null, so a row with only one product leaves the other slot empty.
 */
package com.json.content;

import java.io.Serializable;

public class ChannelProductItemData implements Serializable {
	private static final long serialVersionUID = 1L;
	private ProductListContentsList left = null;
	private ProductListContentsList right = null;

	public ProductListContentsList getLeft() {
		return left;
	}

	public void setLeft(ProductListContentsList left) {
		this.left = left;
	}

	public ProductListContentsList getRight() {
		return right;
	}

	public void setRight(ProductListContentsList right) {
		this.right = right;
	}

}
