/*
 * Pairs a page count with the ChannelCatList entries of one page.
 */
package com.json.channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a channel's contents.
 */
public class ChannelCatListData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Total page count as an int, 0 until set; nothing here checks it against the list size.
	 */
	private int pages;
	private List<ChannelCatList> list;

	public ChannelCatListData() {
		// Starts empty, so getList is non-null unless setList is given null.
		list = new ArrayList<ChannelCatList>();
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public List<ChannelCatList> getList() {
		return list;
	}

	public void setList(List<ChannelCatList> list) {
		this.list = list;
	}
}
