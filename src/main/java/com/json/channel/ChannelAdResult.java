/*
 * Fixes the envelope's data type to ChannelAdData; adds no fields.
 */
package com.json.channel;

import com.json.JsonResult;

/**
 * Reply of channel/adList.action.
 */
public class ChannelAdResult extends JsonResult<ChannelAdData> {
	private static final long serialVersionUID = 1L;
}
