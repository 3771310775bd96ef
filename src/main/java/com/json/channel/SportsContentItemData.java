/*
 * Holds up to three ChannelCatList items in left, center and right slots, each null until set. It
 * has the same shape as AllContentItemData but, unlike it, does not implement Serializable.
 */
package com.json.channel;

public class SportsContentItemData {
	private ChannelCatList left = null;
	private ChannelCatList right = null;
	private ChannelCatList center = null;

	public ChannelCatList getLeft() {
		return left;
	}

	public void setLeft(ChannelCatList left) {
		this.left = left;
	}

	public ChannelCatList getRight() {
		return right;
	}

	public void setRight(ChannelCatList right) {
		this.right = right;
	}

	public ChannelCatList getCenter() {
		return center;
	}

	public void setCenter(ChannelCatList center) {
		this.center = center;
	}

}
