/*
 * Holds a left and a right ChannelItem, both null until set; unlike its sibling item types it does
 * not implement Serializable.
 */
package com.json.channel;

public class ChannelItemData {
	private ChannelItem left;
	private ChannelItem right;

	public ChannelItem getLeft() {
		return left;
	}

	public void setLeft(ChannelItem left) {
		this.left = left;
	}

	public ChannelItem getRight() {
		return right;
	}

	public void setRight(ChannelItem right) {
		this.right = right;
	}

}
