/*
 * Fixes the envelope's data type to ChannelCategoryListData; adds no fields.
 */
package com.json.channel;

import com.json.JsonResult;

/**
 * Reply of channel/categoryList.action.
 */
public class ChannelCategoryListResult extends JsonResult<ChannelCategoryListData> {
	private static final long serialVersionUID = 1L;
}
