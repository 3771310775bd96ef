/*
 * Describes one channel by code, name and type, with its featured items. It is the base class of
 * com.json.channel.ChannelItem and ChannelData, so they share these fields.
 */
package com.json.index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One channel and, from the index reply, its featured contents.
 */
public class ChannelItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String channelCode;
	private String channelName;
	private String channelType;
	/**
	 * Uses the same element type as FeaturedContentListData.list, so items from either source can
	 * be shown the same way.
	 */
	private List<FeaturedContentListContent2> items;

	public ChannelItem() {
		// Starts empty, so getItems is non-null unless setItems is given null.
		items = new ArrayList<FeaturedContentListContent2>();
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public List<FeaturedContentListContent2> getItems() {
		return items;
	}

	public void setItems(List<FeaturedContentListContent2> items) {
		this.items = items;
	}
}
