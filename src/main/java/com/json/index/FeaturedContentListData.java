/*
 * Holds one page of FeaturedContentListContent2 entries, the same type a ChannelItem's items hold.
 */
package com.json.index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the featured content list.
 */
public class FeaturedContentListData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<FeaturedContentListContent2> list;

	public FeaturedContentListData() {
		// Starts empty, so getList is non-null unless setList is given null.
		list = new ArrayList<FeaturedContentListContent2>();
	}

	public List<FeaturedContentListContent2> getList() {
		return list;
	}

	public void setList(List<FeaturedContentListContent2> list) {
		this.list = list;
	}
}
