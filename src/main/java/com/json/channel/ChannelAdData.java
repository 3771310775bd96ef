/*
 * Holds a list of ChannelAdItem, each carrying the AdContentItem fields.
 */
package com.json.channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel's ads.
 */
public class ChannelAdData implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ChannelAdItem> ads;

	public ChannelAdData() {
		// Starts empty, so getAds is non-null unless setAds is given null.
		ads = new ArrayList<ChannelAdItem>();
	}

	public List<ChannelAdItem> getAds() {
		return ads;
	}

	public void setAds(List<ChannelAdItem> ads) {
		this.ads = ads;
	}
}
