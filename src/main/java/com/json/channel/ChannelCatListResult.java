/*
 * Fixes the envelope's data type to ChannelCatListData; adds no fields.
 */
package com.json.channel;

import com.json.JsonResult;

/**
 * Reply of channel/catContentList.action.
 */
public class ChannelCatListResult extends JsonResult<ChannelCatListData> {
	private static final long serialVersionUID = 1L;
}
