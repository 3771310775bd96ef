package com.json.channel;

/**
 * One channel in the channel list; the same keys as the index channels.
 */
public class ChannelItem extends com.json.index.ChannelItem {
	private static final long serialVersionUID = 1L;
}
