/*
 * Serializable holder for up to three ChannelCatList items placed in left, center and right slots.
 * It mirrors SportsContentItemData field for field.
 */
package com.json.content;

import com.json.channel.ChannelCatList;

import java.io.Serializable;

public class AllContentItemData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each slot starts null, so readers must check every position, since a row may fill only some
	 * of the three.
	 */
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
