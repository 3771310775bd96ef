/*
 * Serializable holder for a pair of ProductItem references, left and right; both start null and
 * each setter stores the given reference unchanged.
 */
package com.json.index;

import java.io.Serializable;

public class IndexItemData implements Serializable {
	private static final long serialVersionUID = 1L;
	private ProductItem left = null;
	private ProductItem right = null;
	
	public ProductItem getLeft() {
		return left;
	}
	public void setLeft(ProductItem left) {
		this.left = left;
	}
	public ProductItem getRight() {
		return right;
	}
	public void setRight(ProductItem right) {
		this.right = right;
	}
}
