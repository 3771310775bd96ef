/*
 * Serializable container pairing a list of AdContentItem with a list of ChannelItem, each exposed
 * through a getter and a setter.
 */
package com.json.index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private List<AdContentItem> ads;
	private List<ChannelItem> channels;

	/**
	 * Both lists start empty, so the getters return null only after a setter is handed null.
	 */
	public IndexData() {
		ads = new ArrayList<AdContentItem>();
		channels = new ArrayList<ChannelItem>();
	}
	
	public List<AdContentItem> getAds() {
		return ads;
	}

	public void setAds(List<AdContentItem> ads) {
		this.ads = ads;
	}

	public List<ChannelItem> getChannels() {
		return channels;
	}

	public void setChannels(List<ChannelItem> channels) {
		this.channels = channels;
	}
	
}
