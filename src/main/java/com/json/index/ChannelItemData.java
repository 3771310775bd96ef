/*
 * Serializable holder for a pair of ChannelItem references, left and right; both start null and
 * each setter stores the given reference unchanged.
 */
package com.json.index;

import java.io.Serializable;

public class ChannelItemData implements Serializable {
	private static final long serialVersionUID = 1L;
	private ChannelItem left = null;
	private ChannelItem right = null;
	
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
