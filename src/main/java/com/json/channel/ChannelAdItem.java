package com.json.channel;

import com.json.index.AdContentItem;

/**
 * One ad of a channel; the same keys as the index ads.
 */
public class ChannelAdItem extends AdContentItem {
	private static final long serialVersionUID = 1L;
}
