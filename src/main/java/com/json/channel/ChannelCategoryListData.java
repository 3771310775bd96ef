/*
 * Holds the ChannelCategoryItem entries of one channel, in the order they were set.
 */
package com.json.channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel's categories.
 */
public class ChannelCategoryListData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ChannelCategoryItem> list;

	public ChannelCategoryListData() {
		// Starts empty, so getList is non-null unless setList is given null.
		list = new ArrayList<ChannelCategoryItem>();
	}

	public List<ChannelCategoryItem> getList() {
		return list;
	}

	public void setList(List<ChannelCategoryItem> list) {
		this.list = list;
	}
}
