package com.json.channel;

import com.json.index.ChannelItem;

/**
 * One channel as IndexTool keeps it in the preferences; the same keys as the index channels.
 */
public class ChannelData extends ChannelItem {
	private static final long serialVersionUID = 1L;
}
